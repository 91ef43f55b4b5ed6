/*
 * Checks the login form. A customer goes to HomeActivity with the "check" extra and is saved under
 * "user_response". A delivery login goes to the orders list. A wrong password shows the server's
 * message and leaves nothing saved or started. An empty field is flagged on the field itself. The
 * login helper sets up a fresh activity for each call and clicks login right away.
 */
package com.galvolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galvolia.AppTestBase;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.ui.delivery.Delivery_MainActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Returns the activity just after the click. Any server reply may still be pending, so callers
     * poll for its effects.
     */
    private LoginActivity login(String email, String pass) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(pass);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void customerLandsOnHomeWithTheOfferCheckAndIsSaved() throws Exception {
        // The customer logs in by email.
        Intent next = nextStarted(login("asha@example.com", "secret1"));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The "check" extra is what makes the home screen show the offer dialog.
        assertTrue(next.hasExtra("check"));
        // The saved response holds user id 1, the id the other tests post with.
        assertEquals("1", SharedPref.getInstance(RuntimeEnvironment.getApplication()).getUser("user_response").getData().getUser_id());
    }

    @Test
    public void deliveryPersonLandsOnTheOrdersList() throws Exception {
        // This login uses a phone-number-style identifier rather than an email.
        Intent next = nextStarted(login("9000000002", "secret2"));
        assertEquals(Delivery_MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() throws Exception {
        final LoginActivity activity = login("asha@example.com", "nope");
        // The reply arrives later, so the test polls until some toast exists before reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed login must not overwrite or create the stored user.
        assertNull(SharedPref.getInstance(activity).getUser("user_response"));
    }

    @Test
    public void emptyFieldGetsAnErrorAndSendsNothing() throws Exception {
        LoginActivity activity = login("asha@example.com", "");
        // The error is set on the password field, not shown as a toast.
        assertEquals("Please Enter Password", ((EditText) activity.findViewById(R.id.et_password)).getError().toString());
        // No dialog at all may appear when the password is empty.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
