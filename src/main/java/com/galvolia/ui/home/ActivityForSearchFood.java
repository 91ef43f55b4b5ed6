/*
 * Searches food items on the server and lists the results in a RecyclerView through AdapterSubCat.
 * On opening, it posts the fixed term "special" and keeps the recommendation label visible. Later
 * searches, from the search icon or from every text change, post the typed term and hide that
 * label. Each reply replaces listfood and builds a fresh adapter, so the last response to arrive
 * decides what is shown. The presenter callback bottomSheetDataHome forwards a chosen item's id,
 * quantity and size to the current adapter.
 */
package com.galvolia.ui.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.ModelSearchFood;
import com.galvolia.data.model.subcatmodel.SubCategoryModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.subcat.adaptersubcat.AdapterSubCat;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextview;

import java.util.ArrayList;

public class ActivityForSearchFood extends BaseActivity implements HomePresenter.InterfaceHome {

    CustomEdittext search_et;
    ImageView search_iv;
    RecyclerView rvSearch;
    ImageView iv_back;
    Context mContext;
    AdapterSubCat adapterSubCat;
    String searchTerm = "";
    CustomTextview recomm_tv;
    /**
     * Items from the latest search reply; each response reassigns the list rather than appending
     * to it.
     */
    ArrayList<SubCategoryModel.Data> listfood;
    LoginModel loginModel;
    ModelSearchFood msf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_search_food);
        mContext = this;
        SharedPref pref = SharedPref.getInstance(mContext);
        // Every search reads this login's user id, so a stored login with data must exist before
        // init runs.
        loginModel = pref.getUser("user_response");
        // Below API level 16 the window is switched to fullscreen through its flags; newer
        // versions keep the default window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        init();
    }

    void init() {
        search_et = findViewById(R.id.search_bar);
        search_iv = findViewById(R.id.search);
        rvSearch = findViewById(R.id.rvSearch);
        iv_back = findViewById(R.id.ivBackImg);
        // The layout manager is set before any adapter exists, so the list can lay out as soon as
        // a reply supplies one.
        rvSearch.setLayoutManager(new LinearLayoutManager(mContext));
        recomm_tv = findViewById(R.id.recomm_tv);
        recomm_tv.setVisibility(View.VISIBLE);


        // This first request sends the fixed term special, and its reply leaves the recommendation
        // label visible, unlike the two later request paths.
        AndroidNetworking.post("http://backend.example/app/api/get_search_items")
                .addBodyParameter("searchterm", "special")
                .addBodyParameter("user_id", "" + loginModel.getData().getUser_id())
                .build().getAsObject(SubCategoryModel.class, new ParsedRequestListener<SubCategoryModel>() {
            @Override
            public void onResponse(SubCategoryModel model) {
                listfood = model.getData();
                // The third argument is passed through unchanged. The currency symbol becomes a
                // string by concatenation, so a null symbol turns into the text "null".
                adapterSubCat = new AdapterSubCat(mContext, listfood, "123ADA", "" + model.getSymbol());
                rvSearch.setAdapter(adapterSubCat);
            }

            @Override
            public void onError(ANError anError) {
                Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
            }
        });

        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The term is read at the moment the icon is tapped, so it is whatever the field
                // holds then.
                searchTerm = search_et.getText().toString();

                AndroidNetworking.post("http://backend.example/app/api/get_search_items")
                        .addBodyParameter("searchterm", "" + searchTerm + "")
                        .addBodyParameter("user_id", "" + loginModel.getData().getUser_id() + "")
                        .build().getAsObject(SubCategoryModel.class, new ParsedRequestListener<SubCategoryModel>() {
                    @Override
                    public void onResponse(SubCategoryModel model) {
                        recomm_tv.setVisibility(View.GONE);
                        listfood = model.getData();
                        adapterSubCat = new AdapterSubCat(mContext, listfood, "123ADA",""+model.getSymbol());
                        rvSearch.setAdapter(adapterSubCat);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // One request fires per keystroke with the full current text, including an empty
                // string after the field is cleared. Replies may arrive out of order, and
                // whichever comes last sets the list.
                AndroidNetworking.post("http://backend.example/app/api/get_search_items")
                        .addBodyParameter("searchterm", "" + charSequence.toString() + "")
                        .addBodyParameter("user_id", "" + loginModel.getData().getUser_id() + "")
                        .build().getAsObject(SubCategoryModel.class, new ParsedRequestListener<SubCategoryModel>() {
                    @Override
                    public void onResponse(SubCategoryModel model) {
                        recomm_tv.setVisibility(View.GONE);
                        listfood = model.getData();
                        adapterSubCat = new AdapterSubCat(mContext, listfood, "123ADA",""+model.getSymbol());
                        rvSearch.setAdapter(adapterSubCat);
                    }

                    @Override
                    public void onError(ANError anError) {

                        String strError = anError.getErrorDetail();
                        // Errors whose detail is parseError stay silent, so a reply that cannot be
                        // parsed into SubCategoryModel leaves the previous list in place. Other
                        // failures show the exception message rather than the detail.
                        if (!strError.equalsIgnoreCase("parseError"))
                            Toast.makeText(mContext, anError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void bottomSheetDataHome(String itemId, String itemQuantity, String itemSize, String itemPrice) {
        Toast.makeText(mContext, itemQuantity, Toast.LENGTH_LONG).show();
        adapterSubCat.mycart(itemId, itemQuantity, itemSize);
    }
}
