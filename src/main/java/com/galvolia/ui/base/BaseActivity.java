/*
 * Gives subclasses a side drawer menu and a value read from SharedToken at creation. A subclass
 * calls need with its layout after onCreate. need attaches a MenuDrawer, installs the layout and
 * the drawer_menu view, and then wires four menu entries to one listener. That listener closes the
 * drawer and then opens the wallet, feedback or delete screen, or logs out.
 */
package com.galvolia.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.ui.delete.Delete;
import com.galvolia.ui.feedback.FeedBack;
import com.galvolia.ui.wallet.MainActivity_Wallet;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.SharedToken;

import net.simonvt.menudrawer.MenuDrawer;

public class BaseActivity extends AppCompatActivity {

    public MenuDrawer mDrawer;
    protected String checkEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per activity creation, so a subclass sees the value as it was stored when
        // onCreate ran.
        checkEmpty = SharedToken.retriveImageUrl(this);
    }

    /**
     * The menu view is set before the findViewById calls because the four entries live in
     * drawer_menu and would not be found earlier.
     */
    public void need(int layout, Context context) {
        mDrawer = MenuDrawer.attach((Activity) context);
        mDrawer.setContentView(layout);
        mDrawer.setMenuView(R.layout.drawer_menu);
        findViewById(R.id.menu_wallet).setOnClickListener(menuClick);
        findViewById(R.id.menu_feedback).setOnClickListener(menuClick);
        findViewById(R.id.menu_delete).setOnClickListener(menuClick);
        findViewById(R.id.menu_logout).setOnClickListener(menuClick);
    }

    private View.OnClickListener menuClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closing first leaves the drawer shut when the user comes back from the started
            // screen.
            mDrawer.closeMenu();
            switch (view.getId()) {
                case R.id.menu_wallet:
                    startActivity(new Intent(BaseActivity.this, MainActivity_Wallet.class));
                    break;
                case R.id.menu_feedback:
                    startActivity(new Intent(BaseActivity.this, FeedBack.class));
                    break;
                case R.id.menu_delete:
                    startActivity(new Intent(BaseActivity.this, Delete.class));
                    break;
                case R.id.menu_logout:
                    ProjectUtils.logout(BaseActivity.this, SharedPref.getInstance(BaseActivity.this));
                    break;
            }
        }
    };
}
