/*
 * Loads typefaces from the assets' fonts folder and keeps each one in a static map keyed by file
 * name, so every widget reuses a single instance.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String name, Context context) {
        Typeface typeface = fontCache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            } catch (Exception e) {
                // A failed load is not cached, so each later call tries the file again.
                return null;
            }
            fontCache.put(name, typeface);
        }
        return typeface;
    }
}
