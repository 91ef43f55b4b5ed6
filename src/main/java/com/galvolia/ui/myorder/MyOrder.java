/*
 * Shows the user's cart and hands it on to payment. onCreate reads the saved user, wires the back
 * and checkout controls, and calls myCart. myCart posts the user id, parses a Cart_Display_Model,
 * and inflates one row per item while summing the line totals. A checkout click passes the item
 * list, the total, the currency symbol and two flags to SelectPaymentOption.
 */
package com.galvolia.ui.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.selectpayment.SelectPaymentOption;
import com.galvolia.utils.AppConstants;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomNoSizeText;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextview;
import com.galvolia.utils.wizets.CustomTextviewBold;

import java.util.ArrayList;

public class MyOrder extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout ll_cart_items, llCheckout;
    private CustomTextviewBold tv_total;
    private ImageView iv_back;
    private LoginModel loginModel;
    /**
     * Starts empty, so a checkout click before the cart arrives sends an empty list; each response
     * replaces it with the server's list.
     */
    private ArrayList<Cart_Display_Model.Data.Items_Array> itemList = new ArrayList<>();
    private String currencySymbol = "";
    /**
     * Whole-number sum of price times quantity, reset to zero before each response is summed.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        mContext = this;
        // A saved user must exist, since myCart reads its user id straight from this model.
        loginModel = SharedPref.getInstance(mContext).getUser(AppConstants.KEY);
        ((CustomTextHeader) findViewById(R.id.header_text)).setText("My Cart");
        ll_cart_items = findViewById(R.id.ll_cart_items);
        llCheckout = findViewById(R.id.llCheckout);
        tv_total = findViewById(R.id.tv_total);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        llCheckout.setOnClickListener(this);
        myCart();
    }

    private void myCart() {
        ProjectUtils.showProgressDialog(mContext, false, "Loading");
        AndroidNetworking.post(AppConstants.BASE_URL + AppConstants.MY_CART)
                .addBodyParameter(AppConstants.USER_ID, loginModel.getData().getUser_id())
                .setTag("my_cart")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(Cart_Display_Model.class, new ParsedRequestListener<Cart_Display_Model>() {
                    @Override
                    public void onResponse(Cart_Display_Model response) {
                        ProjectUtils.pauseProgressDialog();
                        itemList = response.getData().getItems();
                        currencySymbol = response.getPortalcurreny_symbol();
                        total = 0;
                        for (int i = 0; i < itemList.size(); i++) {
                            Cart_Display_Model.Data.Items_Array item = itemList.get(i);
                            // Prices and quantities must be integer strings: price "120" and
                            // quantity "3" give 360, while a decimal price such as "12.5" makes
                            // parseInt throw.
                            int lineTotal = Integer.parseInt(item.getItem_price()) * Integer.parseInt(item.getItem_quantity());
                            // Inflating with the container as parent but attachToRoot false gives
                            // the row the container's layout parameters; addView below attaches
                            // it.
                            View view = LayoutInflater.from(mContext).inflate(R.layout.order_deatails, ll_cart_items, false);
                            ((CustomNoSizeText) view.findViewById(R.id.tvItemName)).setText(item.getItem_name());
                            ((CustomTextview) view.findViewById(R.id.tvQuantity)).setText(" Quantity -" + item.getItem_quantity() + " X " + item.getItem_price() + currencySymbol);
                            ((CustomTextview) view.findViewById(R.id.tvItemPrice)).setText(lineTotal + currencySymbol);
                            // Continuing the example, a second line of quantity 2 at 50 adds 100,
                            // so the total becomes 460.
                            total = total + lineTotal;
                            ll_cart_items.addView(view);
                        }
                        // The symbol follows the number, as in the row texts, so the example shows
                        // 460 followed by the symbol.
                        tv_total.setText(total + currencySymbol);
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
            case R.id.llCheckout:
                Intent intent = new Intent(mContext, SelectPaymentOption.class);
                // Sent as a Serializable extra, which works because Items_Array is Serializable;
                // SelectPaymentOption casts it back to the same list type.
                intent.putExtra("item_list", itemList);
                // The total travels as a String, which SelectPaymentOption both displays and posts
                // as the payment amount.
                intent.putExtra("total_price", "" + total);
                intent.putExtra("currencySymbol", currencySymbol);
                // Both flags are String values that SelectPaymentOption forwards unchanged in its
                // booking request.
                intent.putExtra("from_myorder", "true");
                intent.putExtra("ispreorder", "0");
                startActivity(intent);
                break;
        }
    }
}
