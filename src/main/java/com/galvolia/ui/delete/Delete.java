/*
 * Lets the logged-in user delete their account. init loads the profile picture and name from the
 * stored login and wires three click targets: back, picture and delete. The delete button opens a
 * dialog that requires email or phone plus a password. Both values are posted with the user id to
 * the delete_user endpoint. When the reply's status is "true", all preferences are cleared and the
 * login screen replaces this one; any other reply only shows its message.
 */
package com.galvolia.ui.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;
import com.galvolia.utils.SharedToken;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.galvolia.utils.wizets.PrepareMethods;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class Delete extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back,addto_cartlist;
    private CustomTextHeader header_text;
    private CircleImageView image1;
    private View line;
    private Context mContext;
    private SharedPref sharedPref;
    LoginModel loginModel;
    private CustomTextviewBold user_name;
    private RelativeLayout rl_cart;
    private CircularTextView tv_order_count;
    private CustomButton delete_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete);
        mContext=this;
        PrepareMethods.hideStatusBar(this);
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
        init();

    }

    private void init() {
        header_text=findViewById(R.id.header_text);
        line=findViewById(R.id.line);
        iv_back=findViewById(R.id.iv_back);
        user_name=findViewById(R.id.user_name);
        addto_cartlist=findViewById(R.id.addto_cartlist);
        image1=findViewById(R.id.image1);
        rl_cart=findViewById(R.id.rl_cart);
        tv_order_count=findViewById(R.id.tv_order_count);
        delete_account=findViewById(R.id.delete_account);

        // A non-null checkEmpty selects the picture path from SharedToken, otherwise the stored
        // user's user_pic; either path is appended to the base URL, and gray_image shows while
        // Picasso loads.
        if (checkEmpty != null)
            Picasso.get().load(loginModel.getBase_url() + SharedToken.retriveImageUrl(mContext)).placeholder(R.drawable.gray_image).into(image1);
        else
            Picasso.get().load(loginModel.getBase_url()+loginModel.getData().getUser_pic()).placeholder(R.drawable.gray_image).into(image1);

        header_text.setText("Delete Account");
        // Reads the stored user again instead of the loginModel field, so it reflects what
        // SharedPref holds at this moment.
        user_name.setText(sharedPref.getUser("user_response").getData().getUser_name());
        addto_cartlist.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        delete_account.setOnClickListener(this);
        image1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handles only the three views registered in init; any other id falls through and does
        // nothing.
        switch (view.getId())
        {
            // Back finishes this screen and explicitly opens HomeActivity, the same route
            // onBackPressed takes.
            case R.id.iv_back:
                finish();
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.image1:
                // The full-screen viewer copies image1's current drawable, so it shows the
                // placeholder if Picasso has not finished loading.
                final Dialog settingsDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                settingsDialog.setCancelable(true);
                settingsDialog.setContentView(R.layout.editprofile_dialog);
                ImageView profile = (ImageView) settingsDialog.findViewById(R.id.zoomprofiledialog);
                profile.setImageDrawable(image1.getDrawable());
                settingsDialog.show();
                break;
            case R.id.delete_account:
                delete_user_dialog();
                break;
        }

    }
    /**
     * A new dialog is built on every tap of the delete button, so earlier input is not kept.
     */
    private void delete_user_dialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.delete_my_account);
        dialog.setTitle("Delete Account");
        final CustomEdittext delete_email = (CustomEdittext) dialog.findViewById(R.id.delete_email);
        final CustomEdittext delete_pass = (CustomEdittext) dialog.findViewById(R.id.delete_pass);

        final CustomButton bt_No = (CustomButton) dialog.findViewById(R.id.bt_No);
        final CustomButton bt_yes = (CustomButton) dialog.findViewById(R.id.bt_yes);

        dialog.show();
        bt_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one error is set per tap: with both fields empty, only the email field is
                // flagged, and the password error appears on the next tap once an email is
                // entered.
                if (delete_pass.getText().toString().length()==0 || delete_email.getText().toString().length() ==0)
                {

                    if (delete_email.getText().toString().length()==0)
                    {
                        delete_email.setError("Please Enter Email or Phone");
                    }
                    else  if (delete_pass.getText().toString().length()==0 )
                    {
                        delete_pass.setError("Please Enter Password");
                    }
                }
                else
                {
                    // Text is sent as typed, without trimming, so surrounding spaces reach the
                    // server.
                    delete_user_account(delete_email.getText().toString(),delete_pass.getText().toString());
                }

            }
        });
    }

    private void delete_user_account(String user_Email, String user_Pass ) {

        // The id comes from the stored login, and the typed credentials are sent as form fields.
        AndroidNetworking.post("https://backend.example/api/delete_user")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("user_email", user_Email)
                .addBodyParameter("user_pass", user_Pass)
                .setTag("Parches_Code")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The message is shown before the status is checked, so the user sees
                            // it for both outcomes; a missing "message" or "status" key throws
                            // JSONException, which is only printed.
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            if (jsonObject.getString("status").equals("true")) {
                                // Preferences are cleared before LoginActivity starts, so the
                                // login screen finds no stored user; finish removes this screen
                                // from the back stack.
                                sharedPref.clearAllPreferences();
                                startActivity(new Intent(mContext, LoginActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On failure only a toast appears; the dialog stays open so the user can
                        // retry.
                        Toast.makeText(mContext, error.getErrorDetail(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then HomeActivity is started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }
}
