/*
 * A TextView that draws fonts/Poppins-Regular.ttf, taken from FontCache, in bold style, whichever
 * of its four constructors is used.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextviewBold extends TextView {

    public CustomTextviewBold(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomTextviewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomTextviewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    public CustomTextviewBold(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        Typeface typeface = FontCache.getTypeface("Poppins-Regular.ttf", context);
        // With Typeface.BOLD, TextView fakes bold strokes where the regular font has no bold form.
        // With a null font it falls back to the default bold typeface.
        setTypeface(typeface, Typeface.BOLD);
    }
}
