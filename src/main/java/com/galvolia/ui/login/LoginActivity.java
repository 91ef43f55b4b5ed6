/*
 * Signs a user in with an email or phone and a password. onClick checks that both fields are
 * non-empty and marks the first empty one with an error. Otherwise login posts the two values and
 * parses the reply into a LoginModel. On status "true" the model is saved through SharedPref, the
 * user goes to the delivery or home screen by access level, and this screen finishes. Any other
 * status shows the server's message.
 */
package com.galvolia.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.delivery.Delivery_MainActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.utils.AppConstants;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private CustomEdittext et_email, et_password;
    private CustomButton btn_login;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        sharedPref = SharedPref.getInstance(mContext);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only emptiness is checked; whitespace-only input passes and is sent as typed.
        if (et_email.getText().toString().length() == 0) {
            et_email.setError("Please Enter Email or Phone");
        } else if (et_password.getText().toString().length() == 0) {
            et_password.setError("Please Enter Password");
        } else {
            login(et_email.getText().toString(), et_password.getText().toString());
        }
    }

    private void login(String email, String pass) {
        // The dialog is dismissed in both onResponse and onError, so either outcome of the request
        // clears it.
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        AndroidNetworking.post(AppConstants.BASE_URL + AppConstants.LOGIN)
                .addBodyParameter(AppConstants.USER_EMAIL, email)
                .addBodyParameter(AppConstants.USER_PASS, pass)
                .setTag("Login")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(LoginModel.class, new ParsedRequestListener<LoginModel>() {
                    @Override
                    public void onResponse(LoginModel model) {
                        ProjectUtils.pauseProgressDialog();
                        // Putting the literal first makes a null status count as failure instead
                        // of throwing.
                        if ("true".equals(model.getStatus())) {
                            // Saved before navigating so later screens can read the user from
                            // SharedPref under AppConstants.KEY, as MyOrder and
                            // SelectPaymentOption do.
                            sharedPref.saveUser(AppConstants.KEY, model);
                            Intent intent;
                            // Any access level other than the delivery level, including a null
                            // one, opens HomeActivity with the "check" extra.
                            if (AppConstants.DELIVERY_ACCESSLEVEL.equals(model.getData().getUser_accesslevel())) {
                                intent = new Intent(mContext, Delivery_MainActivity.class);
                            } else {
                                intent = new Intent(mContext, HomeActivity.class);
                                intent.putExtra("check", "true");
                            }
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back from
                            // the next screen does not return here.
                            finish();
                        } else {
                            Toast.makeText(mContext, model.getMessage(), Toast.LENGTH_SHORT).show();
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
