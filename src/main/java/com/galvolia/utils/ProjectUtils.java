/*
 * Static helpers shared by the screens: one progress dialog held in a static field, a connectivity
 * check, and a logout that wipes stored preferences and restarts at the login screen.
 */
package com.galvolia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvolia.data.SharedPref;
import com.galvolia.ui.login.LoginActivity;

public class ProjectUtils {
    /**
     * Only one dialog exists at a time. showProgressDialog closes any earlier one first, and
     * pauseProgressDialog may be called when none is showing.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, boolean cancelable, String message) {
        pauseProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static void pauseProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false both when there is no active network and when one exists but is not
        // connected.
        return info != null && info.isConnected();
    }

    public static void logout(Activity activity, SharedPref sharedPref) {
        sharedPref.clearAllPreferences();
        Intent intent = new Intent(activity, LoginActivity.class);
        // The two flags clear the existing task, so pressing back on the login screen cannot
        // return to the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
