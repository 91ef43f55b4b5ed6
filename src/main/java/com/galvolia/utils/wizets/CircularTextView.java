/*
 * A TextView that paints a filled circle behind its text whenever it has any text, like a badge.
 */
package com.galvolia.utils.wizets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context) {
        super(context);
        paint.setColor(0xFFD32F2F);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFD32F2F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (length() > 0) {
            // The circle fits the shorter side, so a 40x30 view gets centre (20,15) and radius 15.
            // Drawing before super.onDraw keeps the text on top.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
        super.onDraw(canvas);
    }
}
