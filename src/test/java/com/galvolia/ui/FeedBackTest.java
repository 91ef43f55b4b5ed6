/*
 * Checks the feedback screen by filling its subject and message fields, pressing send, and reading
 * the toast that follows. One test covers the three refusal messages for blank input. The other
 * sends a filled form and expects the server's thanks and a started HomeActivity. Both call
 * saveUser before setting up the activity.
 */
package com.galvolia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.galvolia.AppTestBase;
import com.galvolia.R;
import com.galvolia.ui.feedback.FeedBack;
import com.galvolia.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedBackTest extends AppTestBase {

    /**
     * Returns the latest toast from the whole run, not just from this click, so a click that
     * showed no toast would return the previous text.
     */
    private String send(FeedBack activity, String subject, String message) {
        ((EditText) activity.findViewById(R.id.subject)).setText(subject);
        ((EditText) activity.findViewById(R.id.et_message)).setText(message);
        activity.findViewById(R.id.bt_message).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() throws Exception {
        saveUser("asha@example.com", "secret1");
        FeedBack activity = Robolectric.setupActivity(FeedBack.class);
        // The refusals are checked in order: both fields blank, then only the subject blank, then
        // only the message blank, each with its own text.
        assertEquals("Fields are empty", send(activity, "", ""));
        assertEquals("Please provide subject", send(activity, "", "Hot food"));
        assertEquals("Please provide any message", send(activity, "Delivery", ""));
    }

    @Test
    public void sendingShowsTheServersMessageAndGoesHome() throws Exception {
        saveUser("asha@example.com", "secret1");
        FeedBack activity = Robolectric.setupActivity(FeedBack.class);
        send(activity, "Delivery", "Quick and hot");
        // The send's own return value is ignored; the toast is read only after the started intent
        // has been taken.
        Intent next = nextStarted(activity);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
