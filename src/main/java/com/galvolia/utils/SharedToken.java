/*
 * Reads the stored image_url from the app's private preferences file, or returns null when none
 * was saved.
 */
package com.galvolia.utils;

import android.content.Context;

import com.galvolia.data.SharedPref;

public class SharedToken {

    public static String retriveImageUrl(Context context) {
        return context.getSharedPreferences(SharedPref.PREFS_NAME, Context.MODE_PRIVATE).getString("image_url", null);
    }
}
