/*
 * A base class for the screen tests. Each test gets its own StubBackend, created in @Before and
 * stopped in @After. Helpers let a test seed data by posting to the server directly and save a
 * user as the app would after login. They also wait for answers by idling the main looper and read
 * started intents and visible texts.
 */
package com.galvolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubBackend;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts a fresh stand-in server per test, points the networking stand-in at it, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubBackend server;

    @Before
    public void startServer() throws Exception {
        server = StubBackend.start(0);
        System.setProperty("androidnetworking.baseUrl", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.galvolia.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves the user as the login screen does, from the server's own login answer. */
    protected LoginModel saveUser(String email, String pass) throws Exception {
        String json = post("login", "user_email", email, "user_pass", pass);
        LoginModel user = new Gson().fromJson(json, LoginModel.class);
        // "user_response" is the key the screen tests read back through SharedPref.getUser.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).saveUser("user_response", user);
        return user;
    }

    protected String post(String endpoint, String... params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // Parameters alternate name and value, so post("login", "user_email", e, "user_pass", p)
        // sends two fields. An odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) body.add(params[i], params[i + 1]);
        // Every endpoint sits under /api/ on the server's base URL and is sent as a form POST.
        Request request = new Request.Builder().url(server.baseUrl() + "/api/" + endpoint).post(body.build()).build();
        // Blocks the test thread until the body arrives and returns it unparsed.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Runs the main looper until the condition holds (answers arrive from the server on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds from the first call. The condition is checked after each
        // idle, so one that is already true returns after a single pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    protected static Intent nextStarted(Activity activity) throws Exception {
        final Activity a = activity;
        // Peeking leaves the intent in place for getNextStartedActivity, which then consumes it,
        // so a second call waits for a later start.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The texts a view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the TextView itself is tested for visibility. Children of a hidden layout are still
        // collected, and empty texts are kept, unlike StartExample's print.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
