/*
 * Shows the logged-in user's wallet: its balance, past transactions, and a form to request a
 * recharge. onCreate binds views through init, which loads the stored login model, prefills the
 * mobile field and fires two independent POST requests. The history request inflates one row per
 * entry into dynamic_history, and the checkout request writes the currency symbol and wallet
 * amount into the balance text. The add-money link shows or hides the form, and submitting it
 * posts user id, mobile, amount and remarks, clearing the fields whether the request succeeds or
 * fails. Both back paths open HomeActivity.
 */
package com.galvolia.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.CheckOut_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.data.model.walletmodel.ModelHistoryWallet;
import com.galvolia.data.model.walletmodel.WalletModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.orderhistory.adapterhistory.HistoryAdapter;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity_Wallet extends BaseActivity implements View.OnClickListener {
    LinearLayout add_money_ll;

    private Context mContext;
    Button btn_Add_amount;
    private RecyclerView myWallet;
    private ImageView iv_back;
    private CustomTextHeader header_text;
    private ImageView addto_cartlist;
    private CircularTextView tv_order_count;
    private CustomButton add_fund;
    LoginModel loginModel;
    SharedPref sharedPref;
    private LinearLayoutManager manager;
    private CustomTextSubHeader wallet_balance;
    private ArrayList<ModelHistory.Data> modelHistories;
    private HistoryAdapter historyAdapter;
    Date dat;
    String formattedDate;
    TextView add_money;
    CustomEdittext wallet_remark, wallet_number, wallet_amount;
    String wallet_remark_text, wallet_number_text, wallet_amount_text;
    LinearLayout dynamic_history;
    View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_activty);
        mContext = MainActivity_Wallet.this;
        sharedPref = SharedPref.getInstance(mContext);
        init();

    }

    private void init() {
        header_text = (CustomTextHeader) findViewById(R.id.header_text);
        addto_cartlist = (ImageView) findViewById(R.id.addto_cartlist);


        line = findViewById(R.id.line);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_Add_amount = (Button) findViewById(R.id.btn_Add_amount);
        add_money = (TextView) findViewById(R.id.add_money);

        tv_order_count = (CircularTextView) findViewById(R.id.tv_order_count);
        wallet_balance = (CustomTextSubHeader) findViewById(R.id.wallet_balance);


        // Every request reads the user id from this model, and the next lines use it straight
        // away, so init relies on a stored user being present under this key.
        loginModel = sharedPref.getUser("user_response");


        wallet_remark = (CustomEdittext) findViewById(R.id.wallet_remark);
        wallet_number = (CustomEdittext) findViewById(R.id.wallet_number);
        wallet_amount = (CustomEdittext) findViewById(R.id.wallet_amount);
        dynamic_history = (LinearLayout) findViewById(R.id.dynamic_history);
        add_money_ll = (LinearLayout) findViewById(R.id.add_money_ll);

        // The mobile field is prefilled only when a number is stored; otherwise the user types it.
        if (!loginModel.getData().getUser_mobile().isEmpty()) {
            wallet_number.setText("" + loginModel.getData().getUser_mobile());
        }
        // Both calls are asynchronous and their callbacks can arrive in either order; only
        // checkout_api shows a progress dialog.
        historyApi();
        checkout_api();
        manager = new LinearLayoutManager(mContext);

        addto_cartlist.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);
        header_text.setText("Your Wallet");
        iv_back.setOnClickListener(this);

        btn_Add_amount.setOnClickListener(this);
        add_money.setOnClickListener(this);


    }

    private ArrayList<WalletModel.Data> data;
    private Wallet_Adaptor adapter_wallet;

    /**
     * Posts the user id to the wallet history endpoint and, on a successful status, inflates
     * layout_for_wallet_history once per entry with its date, amount and note.
     */
    void historyApi() {
        AndroidNetworking.post("https://cafe-backend.example/api/userWalletHistory")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()

                .getAsObject(ModelHistoryWallet.class, new ParsedRequestListener<ModelHistoryWallet>() {
                    @Override
                    public void onResponse(ModelHistoryWallet model) {
                        // The status matches when it contains "true" anywhere in the text; any
                        // other status adds no rows and shows no message.
                        if (model.getStatus().contains("true")) {
                            for (int i = 0; i < model.getData().size(); i++) {
                                LayoutInflater inflater = (LayoutInflater)
                                        getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                //inflate the layout
                                View addView = inflater.inflate(R.layout.layout_for_wallet_history, null);
                                CustomTextview datetv = (CustomTextview) addView.findViewById(R.id.datetv);
                                CustomTextview amounttv = (CustomTextview) addView.findViewById(R.id.amounttv);
                                CustomTextview details_tv = (CustomTextview) addView.findViewById(R.id.details_tv);
                                String wc_date = model.getData().get(i).getWc_date();
                                // Parses the server timestamp with the yyyy-MM-dd HH:mm:ss pattern
                                // and reformats it as dd-MM-yyyy, which drops the time of day.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = null;
                                try {
                                    date = sdf.parse(wc_date);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String newstring = new SimpleDateFormat("dd-MM-yyyy").format(date);
                                Log.v("wallet_date", " " + wc_date + "  " + newstring);
                                datetv.setText("" + newstring);
                                amounttv.setText("" + model.getData().get(i).getWc_amount());
                                details_tv.setText("" + model.getData().get(i).getWc_note());
                                // Inserting at index 0 puts each later entry above the earlier
                                // ones, so server entries A, B, C display as C, B, A.
                                dynamic_history.addView(addView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            }
                        }
                    }

                    // Failures are ignored, which leaves the history area empty with no message.
                    @Override
                    public void onError(ANError error) {

                    }
                });

    }

    /**
     * Fetches checkout data only for the wallet amount and currency symbol shown as the balance;
     * the progress dialog is dismissed on both success and error.
     */
    private void checkout_api() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        AndroidNetworking.post("https://cafe-backend.example/api/check_out")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()

                .getAsObject(CheckOut_Model.class, new ParsedRequestListener<CheckOut_Model>() {
                    @Override
                    public void onResponse(CheckOut_Model model) {
                        ProjectUtils.pauseProgressDialog();
                        // The symbol is placed directly before the amount with no space, so a
                        // symbol "$" and an amount 150 display as "$150".
                        wallet_balance.setText(model.getData().getPortalcurreny_symbol() + model.getData().getWallet_amount());


                    }

                    @Override
                    public void onError(ANError error) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent(MainActivity_Wallet.this, HomeActivity.class);
                // Finishing before starting HomeActivity takes the wallet screen off the back
                // stack, so back from home does not return here.
                finish();
                startActivity(intent);
                break;
            case R.id.btn_Add_amount:
                // The texts are stored in fields because sendRequestforWalletMoney reads them from
                // these fields rather than taking parameters.
                wallet_remark_text = wallet_remark.getText().toString();
                wallet_number_text = wallet_number.getText().toString();
                wallet_amount_text = wallet_amount.getText().toString();
                // Only the amount is checked for emptiness; an empty remark or mobile number is
                // sent as an empty string.
                if (wallet_amount_text.isEmpty()) {
                    Toast.makeText(mContext, "Please enter amount", Toast.LENGTH_SHORT).show();
                    wallet_amount.setError("Enter amount");
                } else {
                    sendRequestforWalletMoney();
                }

                break;

            case R.id.add_money:
                // Toggles the recharge form; each tap flips it between shown and hidden.
                if (add_money_ll.getVisibility() == View.GONE) {
                    add_money_ll.setVisibility(View.VISIBLE);
                } else
                    add_money_ll.setVisibility(View.GONE);


                break;
        }

    }

    /**
     * Posts a recharge request with the user id and the captured mobile, amount and remark texts,
     * showing a progress dialog until either callback dismisses it.
     */
    void sendRequestforWalletMoney() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait.........");
        AndroidNetworking.post("https://cafe-backend.example/api/UserWalletRecharge_Request")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("user_mobile", wallet_number_text)
                .addBodyParameter("amount", wallet_amount_text)
                .addBodyParameter("remarks", wallet_remark_text)

                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()

                .getAsObject(CheckOut_Model.class, new ParsedRequestListener<CheckOut_Model>() {
                    @Override
                    public void onResponse(CheckOut_Model model) {
                        // The response body is not read: on success the form is only cleared, and
                        // the balance and history are not reloaded.
                        ProjectUtils.pauseProgressDialog();
                        wallet_number.setText("");
                        wallet_amount.setText("");
                        wallet_remark.setText("");
                    }

                    @Override
                    public void onError(ANError error) {
                        // On failure the error detail is shown and the form is cleared as well, so
                        // the user must re-enter the values to retry.
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        wallet_number.setText("");
                        wallet_amount.setText("");
                        wallet_remark.setText("");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before HomeActivity starts, which matches the
        // back-arrow path in onClick.
        super.onBackPressed();
        Intent intent = new Intent(MainActivity_Wallet.this, HomeActivity.class);
        startActivity(intent);
    }
}
