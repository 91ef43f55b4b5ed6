/*
 * Lists the logged-in user's orders. The user id and access level go to the my_orders endpoint,
 * and the reply, parsed as ModelHistory, is bound to a Delivery_Adaptor in a vertical
 * RecyclerView. The list loads from init during onCreate and again in every onResume, so a first
 * start sends two requests. The logout icon signs out through ProjectUtils. Back press asks before
 * leaving to the home screen.
 */
package com.galvolia.ui.delivery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.PrepareMethods;

import java.util.ArrayList;

public class Delivery_MainActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView logout_delivery;
    private Context mContext;
    private Delivery_Adaptor delivery_adaptor;
    private RecyclerView rv_delivery;
    SharedPref sharedPref;
    LoginModel loginModel;
    private LinearLayoutManager manager;
    private ArrayList<ModelHistory.Data>modelHistories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        mContext =this;
        PrepareMethods.hideStatusBar(this);
        sharedPref= SharedPref.getInstance(mContext);
        loginModel=sharedPref.getUser("user_response");
        init();

    }
    private void init() {
        rv_delivery=findViewById(R.id.rv_delivery);
        logout_delivery=findViewById(R.id.logout_delivery);
        manager=new LinearLayoutManager(mContext);
        rv_delivery.setLayoutManager(manager);

        myOrderApiCalled();
        logout_delivery.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every click reaching this listener logs out; only logout_delivery is registered.
        ProjectUtils.logout(this, sharedPref);
    }
    private void myOrderApiCalled() {
        // The progress dialog is shown before the request, and both callbacks pause it.
        ProjectUtils.showProgressDialog(mContext, false, "Orders loading");
        // Asks for a fixed window of start 0 and length 1000 for this user and access level.
        AndroidNetworking.post("http://backend.example/api/my_orders")
                .addBodyParameter("start", "0")
                .addBodyParameter("length", "1000")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("user_accesslevel", loginModel.getData().getUser_accesslevel())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(ModelHistory.class, new ParsedRequestListener<ModelHistory>() {
                    @Override
                    public void onResponse(ModelHistory myOrderAll_model) {
                        ProjectUtils.pauseProgressDialog();
                        // A "false" status only adds a centered toast; execution falls through, so
                        // the adapter below is still replaced with whatever data the reply
                        // carries.
                        if (myOrderAll_model.getStatus().equals("false")) {
                            ProjectUtils.pauseProgressDialog();
                            Toast toast = Toast.makeText(mContext, myOrderAll_model.getMessage(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                         // Each load builds a new adapter, so the list is rebuilt from scratch on
                         // every resume.
                         modelHistories=myOrderAll_model.getData();
                            delivery_adaptor= new Delivery_Adaptor(modelHistories,mContext,myOrderAll_model);
                            rv_delivery.setAdapter(delivery_adaptor);

                        ProjectUtils.pauseProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        // On failure the previous adapter, if any, stays in place and only the
                        // error detail is shown.
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    public void onBackPressed() {
        // The dialog can only be closed with its buttons; Yes opens the home screen in a new task,
        // which backgrounds the app without finishing this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(startMain);
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so any dialog left from the request in init is paused
        // before the list is requested again.
        ProjectUtils.pauseProgressDialog();
        myOrderApiCalled();
    }
}
