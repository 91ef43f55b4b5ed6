/*
 * A Button that sets its typeface to fonts/Poppins-Regular.ttf from the assets, whichever
 * constructor the inflater or code uses, loading the file once through FontCache.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context);
    }

    /**
     * If FontCache cannot load the file it returns null, and the button then keeps the platform's
     * default typeface.
     */
    private void applyCustomFont(Context context) {
        Typeface typeface = FontCache.getTypeface("Poppins-Regular.ttf", context);
        setTypeface(typeface);
    }
}
