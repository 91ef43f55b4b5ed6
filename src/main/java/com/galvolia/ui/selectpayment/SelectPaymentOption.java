/*
 * Lets the user pay for a cart passed in by Intent and place the order. onCreate reads the saved
 * user, the item list and the total, shows the amount, and starts checkOut, which fetches and
 * shows the wallet balance. Pressing place order runs booking. booking turns each item into a JSON
 * object of id, quantity and size and posts them with the payment mode and the caller's flags. On
 * status "true" it returns to HomeActivity.
 */
package com.galvolia.ui.selectpayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.CheckOut_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.utils.AppConstants;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextview;
import com.galvolia.utils.wizets.CustomTextviewBold;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPaymentOption extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private CustomTextviewBold tv_amount;
    private CustomTextview tv_wallet_balance;
    private RadioButton rb_wallet;
    private CustomButton bt_place_order;
    private ImageView iv_back;
    private LoginModel loginModel;
    private ArrayList<Cart_Display_Model.Data.Items_Array> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);
        mContext = this;
        loginModel = SharedPref.getInstance(mContext).getUser(AppConstants.KEY);
        // The cast relies on the sender putting an ArrayList of Items_Array under "item_list", as
        // MyOrder does; if the extra is absent, itemList is null.
        itemList = (ArrayList<Cart_Display_Model.Data.Items_Array>) getIntent().getSerializableExtra("item_list");
        ((CustomTextHeader) findViewById(R.id.header_text)).setText("Payment");
        tv_amount = findViewById(R.id.tv_amount);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        rb_wallet = findViewById(R.id.rb_wallet);
        bt_place_order = findViewById(R.id.bt_place_order);
        iv_back = findViewById(R.id.iv_back);
        // If either extra is missing, String concatenation shows the text "null" in its place.
        tv_amount.setText(getIntent().getStringExtra("total_price") + getIntent().getStringExtra("currencySymbol"));
        iv_back.setOnClickListener(this);
        bt_place_order.setOnClickListener(this);
        checkOut();
    }

    /**
     * No progress dialog is shown here, so the screen stays usable while the balance loads; a
     * failure only shows a toast and leaves the balance text as it was.
     */
    private void checkOut() {
        AndroidNetworking.post(AppConstants.BASE_URL + AppConstants.CHECKOUT)
                .addBodyParameter(AppConstants.USER_ID, loginModel.getData().getUser_id())
                .setTag("check_out")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(CheckOut_Model.class, new ParsedRequestListener<CheckOut_Model>() {
                    @Override
                    public void onResponse(CheckOut_Model model) {
                        // For example the symbol "$" and the amount "50" give "Wallet balance
                        // $50".
                        tv_wallet_balance.setText("Wallet balance " + model.getData().getPortalcurreny_symbol() + model.getData().getWallet_amount());
                    }

                    @Override
                    public void onError(ANError anError) {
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
            case R.id.bt_place_order:
                // booking throws JSONException only while building the item array, before any
                // request is made, so on that path the trace is printed and nothing is sent.
                try {
                    booking();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each cart line becomes one object keyed by the ITEM_ID, ITEM_QUANTITY and ITEM_SIZE
     * constants, and the whole array is sent as one string parameter. For example, two cart lines
     * give a JSON array of two objects in cart order.
     */
    private void booking() throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < itemList.size(); i++) {
            items.put(new JSONObject()
                    .put(AppConstants.ITEM_ID, itemList.get(i).getItem_id())
                    .put(AppConstants.ITEM_QUANTITY, itemList.get(i).getItem_quantity())
                    .put(AppConstants.ITEM_SIZE, itemList.get(i).getItem_size()));
        }
        // Shown only after the array is built, so a JSONException above leaves no dialog open.
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        AndroidNetworking.post(AppConstants.BASE_URL + AppConstants.BOOKING)
                .addBodyParameter(AppConstants.USER_ID, loginModel.getData().getUser_id())
                .addBodyParameter(AppConstants.ITEM_ARRAY, items.toString())
                .addBodyParameter(AppConstants.PAYMENT_MODE, rb_wallet.isChecked() ? "wallet" : "cash")
                .addBodyParameter(AppConstants.PAYMENT_AMOUNT, getIntent().getStringExtra("total_price"))
                .addBodyParameter(AppConstants.IS_PRE_ORDER, getIntent().getStringExtra("ispreorder"))
                .addBodyParameter("from_myorder", getIntent().getStringExtra("from_myorder"))
                .setTag("booking")
                .setPriority(Priority.LOW)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        ProjectUtils.pauseProgressDialog();
                        try {
                            // The reply is parsed by hand rather than into a model. A missing
                            // "message" or "status" key throws JSONException, which is printed and
                            // leaves the user on this screen.
                            JSONObject jsonObject = new JSONObject(response);
                            // The server message is shown for both success and failure.
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("status").equals("true")) {
                                // With CLEAR_TOP, if HomeActivity is already in the task, the
                                // screens above it, such as the cart, are closed, and finish
                                // closes this one as well.
                                startActivity(new Intent(mContext, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
