/*
 * Answers come back on other threads. The test therefore repeatedly idles the main looper and
 * sleeps until the login screen starts its next activity. It then builds HomeActivity from that
 * intent and idles for a further fixed period before reading the category list, the latest dialog
 * and the cart badge.
 */
package com.galvolia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubBackend;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start. It does the host's part: starts the stand-in server, points the networking stand-in at it,
 * runs the launcher (LoginActivity) under Robolectric, logs in as the sample customer and prints what
 * the home screen then shows. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        StubBackend server = StubBackend.start(0);
        System.setProperty("androidnetworking.baseUrl", server.baseUrl());
        // Registers Picasso's content provider under this authority before any screen asks Picasso
        // for images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.galvolia.com.squareup.picasso");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_email)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = null;
        // Polls up to 500 times, about ten seconds of sleeps, and consumes the first intent the
        // login screen starts.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
            Thread.sleep(20);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // A fixed 100 rounds, roughly two seconds of sleeps, let the home screen's requests answer
        // before its views are read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Home screen of " + next.getComponent().getShortClassName() + ":");
        print(home.findViewById(R.id.rv_catList), "  ");
        // Takes whichever dialog was shown last as the offer.
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  special offer: ");
        System.out.println("  cart badge: " + ((TextView) home.findViewById(R.id.tv_order_count)).getText());
        server.stop();
    }

    private static void print(View view, String indent) {
        // An invisible view ends the walk for its whole subtree, and empty TextViews print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
