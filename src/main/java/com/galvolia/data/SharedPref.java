/*
 * Persists the logged-in user's LoginModel as a JSON string in one private SharedPreferences file,
 * through a single cached instance tied to the application context. Callers get the instance with
 * getInstance, write with saveUser and read back with getUser under the same key.
 * clearAllPreferences empties the whole file, not just the user entry.
 */
package com.galvolia.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvolia.data.model.LoginModel;
import com.google.gson.Gson;

public class SharedPref {
    public static final String PREFS_NAME = "galvolia_prefs";
    private static SharedPref instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private SharedPref(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPref getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The cached instance is replaced only when none exists yet or the application context it
        // holds differs from the current one.
        if (instance == null || instance.context != app) {
            instance = new SharedPref(app);
        }
        return instance;
    }

    public void saveUser(String key, LoginModel model) {
        prefs.edit().putString(key, gson.toJson(model)).apply();
    }

    public LoginModel getUser(String key) {
        String json = prefs.getString(key, null);
        // A key that was never saved gives null rather than an empty model.
        return json == null ? null : gson.fromJson(json, LoginModel.class);
    }

    public void clearAllPreferences() {
        prefs.edit().clear().apply();
    }
}
