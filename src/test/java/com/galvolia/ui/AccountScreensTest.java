/*
 * Exercises the wallet, account deletion and delivery screens against the server. The tests assert
 * what each screen shows, which activity it starts next and what the server holds afterwards.
 * Every test saves a user through saveUser except the last, which stores an edited login answer
 * itself. Several tests confirm results by posting to the server directly.
 */
package com.galvolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolia.AppTestBase;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.delete.Delete;
import com.galvolia.ui.delivery.Delivery_MainActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;
import com.galvolia.ui.wallet.MainActivity_Wallet;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the wallet and waits until its history has exactly rows entries and the balance reads
     * ₹500, the balance every test here expects.
     */
    private MainActivity_Wallet wallet(int rows) throws Exception {
        MainActivity_Wallet w = Robolectric.setupActivity(MainActivity_Wallet.class);
        ViewGroup history = w.findViewById(R.id.dynamic_history);
        waitFor(() -> history.getChildCount() == rows && text(w, R.id.wallet_balance).equals("₹500"));
        return w;
    }

    @Test
    public void walletShowsBalanceAndHistoryLastEntryOnTopAndBackGoesHome() throws Exception {
        saveUser("asha@example.com", "secret1");
        // A top-up request is recorded but not credited, so the wallet still shows ₹500, now with
        // two history rows.
        post("UserWalletRecharge_Request", "user_id", "1", "user_mobile", "", "amount", "200", "remarks", "Top up");
        MainActivity_Wallet w = wallet(2);
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // The newest entry comes first, and each row contributes its date, remark and amount, so
        // two rows give six texts.
        assertEquals(Arrays.asList(today, "Top up", "200", "05-01-2026", "Wallet top-up", "500"), texts(w.findViewById(R.id.dynamic_history)));
        w.findViewById(R.id.iv_back).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(w).getComponent().getClassName());
        // The back click started exactly one activity.
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void addMoneyFormTogglesRefusesAnEmptyAmountAndSendsTheRequest() throws Exception {
        saveUser("asha@example.com", "secret1");
        MainActivity_Wallet w = wallet(1);
        View form = w.findViewById(R.id.add_money_ll);
        // The add_money button toggles the form between VISIBLE and GONE.
        w.findViewById(R.id.add_money).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        w.findViewById(R.id.add_money).performClick();
        assertEquals(View.GONE, form.getVisibility());
        EditText amount = w.findViewById(R.id.wallet_amount);
        w.findViewById(R.id.btn_Add_amount).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter amount", amount.getError().toString());
        // No progress dialog is left showing, so an empty amount never reaches the server.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        amount.setText("300");
        ((EditText) w.findViewById(R.id.wallet_remark)).setText("Cash at counter");
        w.findViewById(R.id.btn_Add_amount).performClick();
        // The screen clears the amount and number fields once the request answers, which is the
        // signal to stop waiting.
        waitFor(() -> amount.getText().length() == 0 && text(w, R.id.wallet_number).isEmpty());
        // Reopening the wallet shows the new request on top. Indices 1 and 2 skip its date and
        // hold the remark and amount.
        assertEquals(Arrays.asList("Cash at counter", "300"), texts(wallet(2).findViewById(R.id.dynamic_history)).subList(1, 3));
    }

    /**
     * Opens the delete dialog, fills it and presses yes, without waiting for any answer.
     */
    private Delete confirm(String email, String pass) {
        Delete d = Robolectric.setupActivity(Delete.class);
        d.findViewById(R.id.delete_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.delete_email)).setText(email);
        ((EditText) dialog.findViewById(R.id.delete_pass)).setText(pass);
        dialog.findViewById(R.id.bt_yes).performClick();
        return d;
    }

    @Test
    public void deleteShowsTheUserZoomsThePictureAndChecksTheDialog() throws Exception {
        saveUser("asha@example.com", "secret1");
        Delete d = confirm("", "");
        EditText email = ShadowDialog.getLatestDialog().findViewById(R.id.delete_email);
        // With both fields empty, only the email gets an error, so the checks stop at the first
        // empty field.
        assertEquals("Please Enter Email or Phone", email.getError().toString());
        assertNull(((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.delete_pass)).getError());
        email.setText("asha@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertEquals("Please Enter Password", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.delete_pass)).getError().toString());
        assertEquals("Asha Customer", text(d, R.id.user_name));
        d.findViewById(R.id.image1).performClick();
        // Tapping the profile picture opens a separate dialog that holds the zoom view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.zoomprofiledialog));
        // A refusal keeps the user signed in on this screen.
        Delete refused = confirm("asha@example.com", "nope");
        // Waits for the refusal toast, then checks that nothing started, the user is still stored,
        // and the server still accepts the original password.
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertNotNull(SharedPref.getInstance(d).getUser("user_response"));
        assertTrue(post("login", "user_email", "asha@example.com", "user_pass", "secret1").contains("\"status\":\"true\""));
    }

    @Test
    public void deletingWithTheRightPasswordRemovesTheAccount() throws Exception {
        saveUser("asha@example.com", "secret1");
        // A phone number is accepted in place of the email.
        Delete d = confirm("9000000001", "secret1");
        assertEquals(LoginActivity.class.getName(), nextStarted(d).getComponent().getClassName());
        assertEquals("Your account has been deleted", ShadowToast.getTextOfLatestToast());
        // The stored user is cleared and the account is removed, so a later login answers status
        // false.
        assertNull(SharedPref.getInstance(d).getUser("user_response"));
        assertTrue(post("login", "user_email", "asha@example.com", "user_pass", "secret1").contains("\"status\":\"false\""));
    }

    @Test
    public void deliveryListsAllOrdersAsksBeforeExitAndLogsOut() throws Exception {
        // Seeds a second order for user 1 by a direct booking: one of item 22, paid 90 in cash.
        post("booking", "user_id", "1", "items_array", "[{\"item_id\":\"22\",\"item_quantity\":\"1\",\"item_size\":\"single\"}]",
                "payment_mode", "cash", "payment_amount", "90", "from_myorder", "false");
        // Logged in as user 2, who has no orders of his own, the delivery list still shows user
        // 1's orders.
        saveUser("ravi@example.com", "secret2");
        Delivery_MainActivity d = Robolectric.setupActivity(Delivery_MainActivity.class);
        RecyclerView list = d.findViewById(R.id.rv_delivery);
        waitFor(() -> list.getChildCount() == 2);
        // Newest first: order 1002 from the booking above, then 1001 seeded by the server. Each
        // row gives number, status and amount.
        assertEquals(Arrays.asList("Order #1002", "Pending", "90", "Order #1001", "Delivered", "340"), texts(list));
        d.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
        // The screen's own logout control returns to LoginActivity and removes the stored user.
        d.findViewById(R.id.logout_delivery).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(d).getComponent().getClassName());
        assertNull(SharedPref.getInstance(d).getUser("user_response"));
    }

    @Test
    public void deliveryScreenShowsTheServersMessageWhenThereAreNoOrders() throws Exception {
        // No seeded customer lacks orders: Ravi (user 2, none of his own) is saved as a customer.
        String answer = post("login", "user_email", "ravi@example.com", "user_pass", "secret2").replace("\"user_accesslevel\":\"2\"", "\"user_accesslevel\":\"1\"");
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).saveUser("user_response", new Gson().fromJson(answer, LoginModel.class));
        Robolectric.setupActivity(Delivery_MainActivity.class);
        // The server's no-orders message reaches the user as a toast.
        waitFor(() -> "No orders found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
