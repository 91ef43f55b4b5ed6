/*
 * Shows the items of one category. onCreate reads the signed-in user from SharedPref, binds the
 * header, back and cart views, and calls items(). items() posts the category id and user id, and
 * once the answer is parsed it fills the list with an AdapterSubCat. A progress dialog covers the
 * request and is dismissed on either outcome. The cart icon opens MyOrder. bottomSheetData, the
 * SubcatPre.InterfaceSubcat callback, passes a chosen item, quantity and size on to the adapter,
 * so it works only after the list has loaded.
 */
package com.galvolia.ui.subcat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.subcatmodel.SubCategoryModel;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.subcat.adaptersubcat.AdapterSubCat;
import com.galvolia.utils.AppConstants;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomTextHeader;

public class SubCat extends AppCompatActivity implements SubcatPre.InterfaceSubcat, View.OnClickListener {

    /**
     * Static, so it holds the badge view of whichever SubCat was created last, and code outside
     * this activity can reach it.
     */
    public static CircularTextView tv_order_count;
    private Context mContext;
    private RecyclerView rv_subcat;
    private ImageView iv_back, addto_cartlist;
    private CustomTextHeader header_text;
    private AdapterSubCat adapterSubCat;
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcat);
        mContext = this;
        // A user must already be saved under AppConstants.KEY, because items() reads its user id.
        loginModel = SharedPref.getInstance(mContext).getUser(AppConstants.KEY);
        header_text = findViewById(R.id.header_text);
        iv_back = findViewById(R.id.iv_back);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        tv_order_count = findViewById(R.id.tv_order_count);
        rv_subcat = findViewById(R.id.rv_subcat);
        rv_subcat.setLayoutManager(new LinearLayoutManager(mContext));
        // Both extras come from the intent that opened this screen: category_name here and cat_id
        // in items().
        header_text.setText(getIntent().getStringExtra("category_name"));
        iv_back.setOnClickListener(this);
        addto_cartlist.setOnClickListener(this);
        items();
    }

    private void items() {
        ProjectUtils.showProgressDialog(mContext, false, "Loading");
        AndroidNetworking.post(AppConstants.BASE_URL + AppConstants.ITEM)
                .addBodyParameter(AppConstants.CAT_ID, getIntent().getStringExtra("cat_id"))
                .addBodyParameter(AppConstants.USER_ID, loginModel.getData().getUser_id())
                .setTag("items")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(SubCategoryModel.class, new ParsedRequestListener<SubCategoryModel>() {
                    @Override
                    public void onResponse(SubCategoryModel model) {
                        ProjectUtils.pauseProgressDialog();
                        // The adapter is created only here, so adapterSubCat stays null until the
                        // first successful answer. The "subcat" tag and the response's currency
                        // symbol are passed to it as they stand.
                        adapterSubCat = new AdapterSubCat(mContext, model.getData(), "subcat", model.getSymbol());
                        rv_subcat.setAdapter(adapterSubCat);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.addto_cartlist:
                startActivity(new Intent(mContext, MyOrder.class));
                break;
        }
    }

    @Override
    public void bottomSheetData(String itemId, String itemQuantity, String itemSize, String itemPrice) {
        // The price argument is dropped, and only id, quantity and size reach the adapter, which
        // must already exist.
        adapterSubCat.mycart(itemId, itemQuantity, itemSize);
    }
}
