/*
 * Holds only a private Context field and declares no methods.
 */
package com.galvolia.ui.combodetails;

import android.content.Context;

public class PresenterCombo {
    private Context mContext;
}
