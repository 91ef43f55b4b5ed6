/*
 * Makes an activity's window full screen, hiding the status bar, by setting FLAG_FULLSCREEN.
 */
package com.galvolia.utils.wizets;

import android.app.Activity;
import android.view.WindowManager;

public class PrepareMethods {

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
