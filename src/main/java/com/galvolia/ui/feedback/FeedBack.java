/*
 * Shows a feedback form with a subject and a message field, checks that both are filled, and posts
 * them with the stored user's id as the form parameters user_id, title and description. onCreate
 * loads the saved login before init wires the views, so loginModel is set by the time the send
 * button can be tapped. A reply whose status string equals "true" shows the server's message and
 * opens HomeActivity, while any other status only shows the message. The back icon and the system
 * back key both open HomeActivity.
 */
package com.galvolia.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.PrepareMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    View line;
    CustomButton bt_message;
    ImageView iv_back;
    /**
     * Saved login, read once in onCreate under the key user_response; its user id is sent with
     * each feedback post.
     */
    LoginModel loginModel;
    SharedPref sharedPref;
    CustomTextHeader header_text;
    ImageView addto_cartlist;
    CircularTextView tv_order_count;
    EditText subject, et_message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        mContext = this;
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
        PrepareMethods.hideStatusBar(FeedBack.this);
        init();
    }

    /**
     * Looks up the views from the feedback layout, then sets the header text and hides the
     * header's line, cart icon and order-count badge. It also routes both clicks to onClick, and
     * it must run after setContentView or findViewById finds nothing.
     */
    private void init() {
        header_text = findViewById(R.id.header_text);
        line = findViewById(R.id.line);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        iv_back = findViewById(R.id.iv_back);
        subject = findViewById(R.id.subject);
        et_message = findViewById(R.id.et_message);
        bt_message = findViewById(R.id.bt_message);
        tv_order_count = findViewById(R.id.tv_order_count);
        header_text.setText("Feedback");
        line.setVisibility(View.GONE);
        addto_cartlist.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        bt_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the send button are registered in init, so any other id falls
        // through the switch with no action.
        switch (view.getId()) {
            case R.id.iv_back:
                startActivity(new Intent(mContext, HomeActivity.class));
                break;

            case R.id.bt_message:
                feedbackApi();
                break;
        }
    }

    private void feedbackApi() {
        // The both-empty case is tested first so it gets its own message; for example, subject ""
        // with message "hi" skips it and reaches the subject check. Whitespace counts as text,
        // since only length is tested.
        if (subject.getText().toString().length() == 0  && et_message.getText().toString().length() == 0) {
            Toast.makeText(mContext, "Fields are empty", Toast.LENGTH_SHORT).show();
        } else if (subject.getText().toString().length() == 0) {
            Toast.makeText(mContext, "Please provide subject", Toast.LENGTH_SHORT).show();
        } else if (et_message.getText().toString().length() == 0) {
            Toast.makeText(mContext, "Please provide any message", Toast.LENGTH_SHORT).show();
        } else {
            // The post runs asynchronously, and the outcome is reported only through the listener
            // callbacks below; the tag labels the request by name.
            AndroidNetworking.post("http://backend.example/app/api/feedback")
                    .addBodyParameter("user_id", loginModel.getData().getUser_id())
                    .addBodyParameter("title", subject.getText().toString())
                    .addBodyParameter("description", et_message.getText().toString()).setTag("Feedback")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status is compared as a string, so a JSON boolean true also matches,
                        // because getString turns it into "true". A missing status or message key
                        // throws JSONException, which is caught below and only printed.
                        if (jsonObject.getString("status").equals("true")) {
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(mContext, HomeActivity.class));
                        } else {
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // Network or HTTP failures show the library's error detail instead of a server
                    // message.
                    Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then HomeActivity is started explicitly.
        super.onBackPressed();
        startActivity(new Intent(mContext, HomeActivity.class));
    }
}
