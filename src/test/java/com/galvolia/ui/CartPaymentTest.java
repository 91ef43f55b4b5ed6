/*
 * Drives the cart, combo and payment screens against the server. checkout fills the cart with two
 * lines and opens the payment screen from the cart. pay selects cash or wallet and places the
 * order. The tests check the extras handed from screen to screen, the toasts, and the cart, orders
 * and wallet balance the server reports afterwards.
 */
package com.galvolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvolia.AppTestBase;
import com.galvolia.R;
import com.galvolia.data.model.Cart_Display_Model.Data.Items_Array;
import com.galvolia.ui.combodetails.ActivityComboDetails;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.selectpayment.SelectPaymentOption;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CartPaymentTest extends AppTestBase {

    /** Two cart lines (2 x 250 + 1 x 60 = 560, more than the wallet's 500), the cart screen, and its checkout. */
    private Intent checkout(boolean assertScreen) throws Exception {
        saveUser("asha@example.com", "secret1");
        // Item 11 in size Medium at quantity 2 and item 32 at quantity 1 go straight to the
        // server, so the cart screen only has to read them.
        post("add_to_cart", "user_id", "1", "item_id", "11", "size", "Medium", "item_quantity", "2");
        post("add_to_cart", "user_id", "1", "item_id", "32", "size", "single", "item_quantity", "1");
        MyOrder cart = Robolectric.setupActivity(MyOrder.class);
        ViewGroup rows = cart.findViewById(R.id.ll_cart_items);
        // Two rows mean both lines have arrived, and each row gives the name, the quantity line
        // and the line total.
        waitFor(() -> rows.getChildCount() == 2);
        if (assertScreen) {
            assertEquals(Arrays.asList("Special Veg Pizza", " Quantity -2 X 250₹", "500₹", "Mango Lassi", " Quantity -1 X 60₹", "60₹"), texts(rows));
            assertEquals("560₹", text(cart, R.id.tv_total));
        }
        cart.findViewById(R.id.llCheckout).performClick();
        // Returns the intent the checkout click started, consumed from the cart's list of started
        // activities.
        return nextStarted(cart);
    }

    private SelectPaymentOption pay(Intent intent, boolean wallet) throws Exception {
        SelectPaymentOption pay = Robolectric.buildActivity(SelectPaymentOption.class, intent).setup().get();
        // Waiting for the balance text ensures the payment screen has finished loading before a
        // choice is made.
        waitFor(() -> text(pay, R.id.tv_wallet_balance).equals("Wallet balance ₹500"));
        ((RadioButton) pay.findViewById(wallet ? R.id.rb_wallet : R.id.rb_cash)).setChecked(true);
        pay.findViewById(R.id.bt_place_order).performClick();
        return pay;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cartListsEachLineAndTheTotalAndChecksOutFromTheCart() throws Exception {
        Intent next = checkout(true);
        assertEquals(SelectPaymentOption.class.getName(), next.getComponent().getClassName());
        // Both cart lines travel as a serializable list, with the total passed as a string without
        // the currency sign.
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("item_list")).size());
        assertEquals("560", next.getStringExtra("total_price"));
        assertEquals("₹", next.getStringExtra("currencySymbol"));
        // from_myorder is "true" for a cart checkout and "false" for the combo path below.
        assertEquals("true", next.getStringExtra("from_myorder"));
        assertEquals("0", next.getStringExtra("ispreorder"));
    }

    @Test
    public void cashOrderFromTheCartGoesHomeEmptiesTheCartAndIsTheLastOrder() throws Exception {
        SelectPaymentOption pay = pay(checkout(false), false);
        assertEquals("560₹", text(pay, R.id.tv_amount));
        Intent next = nextStarted(pay);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Order placed successfully", ShadowToast.getTextOfLatestToast());
        // The server's cart is empty after a cash order from the cart.
        assertTrue(post("my_cart", "user_id", "1").contains("\"items\":[]"));
        // Asking for start 0 and length 1 returns the newest order, which is the new 1002 for the
        // full 560 in cash.
        assertTrue(post("my_orders", "user_id", "1", "start", "0", "length", "1").contains("\"order_id\":\"1002\",\"order_status\":\"Pending\",\"payment_amount\":\"560\",\"payment_mode\":\"cash\""));
    }

    @Test
    public void walletPaymentOverTheBalanceIsRefusedAndOrdersNothing() throws Exception {
        SelectPaymentOption pay = pay(checkout(false), true);
        // 560 exceeds the 500 balance, so the order is refused with a toast.
        waitFor(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        // The newest order is still the seeded 1001, and the wallet still holds 500.
        assertTrue(post("my_orders", "user_id", "1", "start", "0", "length", "1").contains("\"order_id\":\"1001\""));
        assertTrue(post("check_out", "user_id", "1").contains("\"wallet_amount\":\"500\""));
    }

    @Test
    public void comboShowsTheLastOrderAndConfirmPaysItByWallet() throws Exception {
        saveUser("asha@example.com", "secret1");
        // The pizza is one at 250 and the cola two at 45, so 250 + 90 = 340, matching the
        // total_price extra.
        ArrayList<Items_Array> items = new ArrayList<>(Arrays.asList(
                new Items_Array("11", "Special Veg Pizza", "p", "250", "1", "1", "1", "1"),
                new Items_Array("31", "Cola", "p", "45", "2", "2", "2", "2")));
        Intent intent = new Intent().putExtra("item_list", items).putExtra("currencySymbol", "₹").putExtra("total_price", "340");
        ActivityComboDetails combo = Robolectric.buildActivity(ActivityComboDetails.class, intent).setup().get();
        // The screen lists the cola before the pizza, the reverse of their order in the intent's
        // list.
        assertEquals(Arrays.asList("Cola", " Quantity -2 X 45₹", "90₹", "Special Veg Pizza", " Quantity -1 X 250₹", "250₹"),
                texts(combo.findViewById(R.id.ll_dynamic_add)));
        assertEquals("340₹", text(combo, R.id.tvItemTotal));
        assertTrue(text(combo, R.id.tvDate).startsWith(DateFormat.getDateInstance().format(new Date())));
        assertEquals("12 Market Road", text(combo, R.id.tvAddress));
        combo.findViewById(R.id.llConfirm).performClick();
        Intent next = nextStarted(combo);
        assertEquals(SelectPaymentOption.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("item_list")).size());
        assertEquals("340", next.getStringExtra("total_price"));
        assertEquals("false", next.getStringExtra("from_myorder"));
        assertEquals("0", next.getStringExtra("ispreorder"));
        // A wallet payment of 340 is within the 500 balance, so the order goes through and the
        // screen returns home.
        assertEquals(HomeActivity.class.getName(), nextStarted(pay(next, true)).getComponent().getClassName());
        // 500 - 340 leaves the 160 the server then reports.
        assertTrue(post("check_out", "user_id", "1").contains("\"wallet_amount\":\"160\""));
    }
}
