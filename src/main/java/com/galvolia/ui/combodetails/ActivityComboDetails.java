/*
 * Shows an order summary for the cart items passed in the launching intent. onCreate reads the
 * item list and the stored user first, because init and showLayout both use them. showLayout adds
 * one inflated row per item and sums price times quantity into the item total. The net total is
 * taken as is from the intent's "total_price" extra. On confirm, the same list and total are
 * forwarded to SelectPaymentOption.
 */
package com.galvolia.ui.combodetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.selectpayment.SelectPaymentOption;
import com.galvolia.utils.wizets.CustomNoSizeText;
import com.galvolia.utils.wizets.CustomTextview;
import com.galvolia.utils.wizets.CustomTextviewBold;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityComboDetails extends AppCompatActivity {

    private CustomTextviewBold tvItemTotal,tvNetTotal,tvAddress;
    private LinearLayout llConfirm,ll_dynamic_add;
    private CustomTextview tvDate,TotalItemAmount;
    private ImageView ivBack;
    private Context mContext;
    private PresenterCombo presenterCombo;
    private LoginModel loginModel;
    private ArrayList<Cart_Display_Model.Data.Items_Array> cartitemArray;
    private SharedPref pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_details);
        mContext=this;
        ll_dynamic_add=findViewById(R.id.ll_dynamic_add);
        // The caller must supply a serializable ArrayList under "item_list", because showLayout
        // iterates it without a null check.
        cartitemArray=(ArrayList<Cart_Display_Model.Data.Items_Array>)getIntent().getSerializableExtra("item_list");
        pref=SharedPref.getInstance(mContext);
        // The stored user under "user_response" is needed later for the delivery address shown in
        // showLayout.
        loginModel=pref.getUser("user_response");
        init();
        showLayout();
    }
    private void init(){
        tvNetTotal=findViewById(R.id.tvNetTotal);
        tvItemTotal=findViewById(R.id.tvItemTotal);
        TotalItemAmount=findViewById(R.id.TotalItemAmount);
        tvDate=findViewById(R.id.tvDate);
        tvAddress=findViewById(R.id.tvAddress);
        llConfirm=findViewById(R.id.llConfirm);
        ivBack=findViewById(R.id.ivBack);
        // Confirm forwards the unchanged item list and the incoming total; ""+ turns a missing
        // "total_price" extra into the text "null".
        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,SelectPaymentOption.class);
                intent.putExtra("item_list",cartitemArray);
                intent.putExtra("currencySymbol","");
                intent.putExtra("from_myorder","false");
                intent.putExtra("total_price",""+getIntent().getStringExtra("total_price"));
                intent.putExtra("ispreorder","0");
                mContext.startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
      // Shows the caller's total string, not the sum computed in showLayout, so the two totals can
      // differ.
      tvNetTotal.setText(getIntent().getStringExtra("total_price")+getIntent().getStringExtra("currencySymbol"));

    }

    /**
     * Builds the rows, then fills the date, address and item total, so init must have bound those
     * views first.
     */
    public void showLayout() {
        int total = 0;
        // Price and quantity are strings parsed with Integer.parseInt, so a non-integer value
        // throws NumberFormatException; for example price "120" and quantity "2" show "240" plus
        // the symbol and add 240 to total.
        for (int i = 0; i < cartitemArray.size(); i++) {
         LayoutInflater vi= (LayoutInflater)mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=vi.inflate(R.layout.order_deatails,null);
        CustomTextview tvItemPrice=view.findViewById(R.id.tvItemPrice);
        CustomTextview tvQuantity=view.findViewById(R.id.tvQuantity);
        CustomNoSizeText tv_itemName=view.findViewById(R.id.tvItemName);
        tv_itemName.setText(""+cartitemArray.get(i).getItem_name());
        tvQuantity.setText(" Quantity -"+cartitemArray.get(i).getItem_quantity()+" X "+cartitemArray.get(i).getItem_price()+getIntent().getStringExtra("currencySymbol"));
        tvItemPrice.setText(""+Integer.parseInt(cartitemArray.get(i).getItem_price()) *Integer.parseInt(cartitemArray.get(i).getItem_quantity())+getIntent().getStringExtra("currencySymbol"));
        total=total + Integer.parseInt(cartitemArray.get(i).getItem_price()) *Integer.parseInt(cartitemArray.get(i).getItem_quantity());
            // Inserting at index 0 puts each new row above the earlier ones, so rows appear in
            // reverse list order.
            ll_dynamic_add.addView(view,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Date date=new Date();
        // Formats the current moment in the default locale's date-time style, so the date reflects
        // when this screen opened.
        DateFormat dateformat=DateFormat.getDateTimeInstance();
        tvDate.setText(""+dateformat.format(date));
        tvAddress.setText(""+loginModel.getData().getUser_address());
        tvItemTotal.setText(total+getIntent().getStringExtra("currencySymbol"));
    }
}
