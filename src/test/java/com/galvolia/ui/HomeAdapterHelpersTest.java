/*
 * Tests static helpers on HomeAdapter and the font handling of CustomNoSizeText against a plain
 * Robolectric runner without the app's test base. The density is set directly on the application's
 * display metrics to check the dp/px conversions with known factors. A frame is measured and laid
 * out by hand so the distance helper sees real positions. The font test checks that the widget
 * uses the cached Poppins typeface.
 */
package com.galvolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import com.galvolia.ui.home.adapterhome.HomeAdapter;
import com.galvolia.utils.wizets.CustomNoSizeText;
import com.galvolia.utils.wizets.FontCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeAdapterHelpersTest {

    @Test
    public void dpAndPxFollowTheDensityAsTheCommentsSay() {
        Context context = RuntimeEnvironment.getApplication();
        // At density 2, 100 px converts to 100 / 2 = 50 dp.
        context.getResources().getDisplayMetrics().density = 2f;
        assertEquals(50f, HomeAdapter.dpFromPx(context, 100f), 0f);
        // At density 3, 16 dp converts to 16 × 3 = 48 px.
        context.getResources().getDisplayMetrics().density = 3f;
        assertEquals(48f, HomeAdapter.pxFromDp(context, 16f), 0f);
    }

    @Test
    public void distanceIsTheGapBelowTheFirstView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout frame = new FrameLayout(activity);
        View first = place(frame, 100);
        first.setMinimumHeight(50);
        View second = place(frame, 200);
        activity.setContentView(frame);
        // An explicit measure and layout gives the views their positions. The helper reads
        // positions only after this.
        frame.measure(0, 0);
        frame.layout(0, 0, 400, 400);
        assertEquals(50, HomeAdapter.getDistanceBetweenViews(first, second));
    }

    /**
     * Adds a 10×10 view whose top margin sets its vertical place in the frame.
     */
    private static View place(FrameLayout frame, int top) {
        View view = new View(frame.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(10, 10);
        params.topMargin = top;
        frame.addView(view, params);
        return view;
    }

    @Test
    public void customNoSizeTextUsesThePoppinsAsset() {
        Context context = RuntimeEnvironment.getApplication();
        Typeface poppins = FontCache.getTypeface("Poppins-Regular.ttf", context);
        assertNotNull(poppins);
        // Being unequal to the default typeface shows the asset file was actually loaded.
        assertNotEquals(Typeface.DEFAULT, poppins);
        // Same instance, not just an equal one, so the widget takes its font from FontCache.
        assertSame(poppins, new CustomNoSizeText(context).getTypeface());
    }
}
