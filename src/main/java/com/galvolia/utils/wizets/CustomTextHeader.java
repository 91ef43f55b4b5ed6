/*
 * A TextView used for screen titles, such as SubCat's header, that sets its typeface to
 * fonts/Poppins-Regular.ttf from the assets in every constructor via FontCache.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextHeader extends TextView {

    public CustomTextHeader(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomTextHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomTextHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    public CustomTextHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context);
    }

    /**
     * When FontCache returns null because the asset could not be read, the header falls back to
     * the platform's default typeface.
     */
    private void applyCustomFont(Context context) {
        Typeface typeface = FontCache.getTypeface("Poppins-Regular.ttf", context);
        setTypeface(typeface);
    }
}
