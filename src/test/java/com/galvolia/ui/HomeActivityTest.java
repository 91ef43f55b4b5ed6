/*
 * Checks the home screen built by home(): the cart badge, the three rows of the rv_catList list,
 * the offer dialogs, the offline notice, pull-to-refresh, search and the side drawer. Each row is
 * read through row(), which polls until its data has arrived. The controller field keeps the
 * activity's lifecycle so tests can pause and resume it. That is how the badge and the
 * connectivity receiver are re-checked. Taps are followed by nextStarted to read the intent that
 * was launched.
 */
package com.galvolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolia.AppTestBase;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model.Data.Items_Array;
import com.galvolia.ui.combodetails.ActivityComboDetails;
import com.galvolia.ui.delete.Delete;
import com.galvolia.ui.feedback.FeedBack;
import com.galvolia.ui.home.ActivityForSearchFood;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.subcat.SubCat;
import com.galvolia.ui.wallet.MainActivity_Wallet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

public class HomeActivityTest extends AppTestBase {
    /**
     * Set by home() in each test, so pause/resume act on the activity the test is looking at.
     */
    private ActivityController<HomeActivity> controller;

    /** The home screen as the app opens it after login, for the saved customer. */
    private HomeActivity home(boolean check) throws Exception {
        saveUser("asha@example.com", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // A "true" string extra under "check" is what the login flow sends for customers, and only
        // the dialog test passes it.
        if (check) intent.putExtra("check", "true");
        // setup() runs create, start and resume, so the list and badge are already wired when the
        // activity is returned.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return controller.get();
    }

    /** Row (0 categories, 1 offers, 2 last order) once its answer has filled it. */
    private static ViewGroup row(HomeActivity home, int position) throws Exception {
        RecyclerView list = home.findViewById(R.id.rv_catList);
        // A one-element array lets the polling lambda hand back the view it found.
        View[] row = new View[1];
        waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // Rows 0 and 1 are read through their inner "dynamic" container. Row 2 is the whole
            // item view.
            row[0] = holder == null ? null : position == 2 ? holder.itemView : holder.itemView.findViewById(R.id.dynamic);
            // Row 2 counts as filled when its food name has text. The others count as filled when
            // their container has at least one child.
            return row[0] != null && (position == 2 ? ((TextView) row[0].findViewById(R.id.food_name)).length() > 0
                    : ((ViewGroup) row[0]).getChildCount() > 0);
        });
        return (ViewGroup) row[0];
    }

    /**
     * Each strip entry is a ViewGroup, and its first child is the part that takes the click.
     */
    private static Intent tapEntry(HomeActivity home, ViewGroup strip, int index) throws Exception {
        ((ViewGroup) strip.getChildAt(index)).getChildAt(0).performClick();
        return nextStarted(home);
    }

    private static List<String> names(Intent intent) {
        List<String> out = new ArrayList<>();
        // Every item in the "item_list" extra is cast to Items_Array, so any other element type
        // would throw here.
        for (Object item : (ArrayList<?>) intent.getSerializableExtra("item_list")) out.add(((Items_Array) item).getItem_name());
        return out;
    }

    @Test
    public void cartBadgeShowsTheCountAndOpensTheCartOnlyWhenFilled() throws Exception {
        HomeActivity home = home(false);
        TextView badge = home.findViewById(R.id.tv_order_count);
        // Waits for the categories first so the screen's initial requests have been answered
        // before the cart is tried.
        row(home, 0);
        for (int id : new int[] {R.id.addto_cartlist, R.id.tv_order_count}) {
            // The toast is cleared before each click so the assertion proves that click itself
            // showed "Cart is Empty".
            ShadowToast.reset();
            home.findViewById(id).performClick();
            assertEquals("Cart is Empty", ShadowToast.getTextOfLatestToast());
        }
        // Neither click on an empty cart may start anything.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Adds quantity 2 of item 21 for user 1. The badge then shows "1", the number of cart
        // lines rather than the quantity.
        post("add_to_cart", "user_id", "1", "item_id", "21", "size", "single", "item_quantity", "2");
        // The badge is only refreshed by a pause/resume cycle, not by the post itself.
        controller.pause().resume();
        waitFor(() -> "1".equals(badge.getText().toString()));
        for (int id : new int[] {R.id.addto_cartlist, R.id.tv_order_count}) {
            home.findViewById(id).performClick();
            assertEquals(MyOrder.class.getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void categoryStripListsTheCategoriesLastFirstAndOpensSubCat() throws Exception {
        HomeActivity home = home(false);
        ViewGroup strip = row(home, 0);
        // The server order is reversed, so "Drinks" (cat_id 3) comes first.
        assertEquals(Arrays.asList("Drinks", "Burgers", "Pizza"), texts(strip));
        RecyclerView list = home.findViewById(R.id.rv_catList);
        View first = strip.getChildAt(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        waitFor(() -> strip.getChildAt(0) != first);
        assertEquals(Arrays.asList("Drinks", "Burgers", "Pizza"), texts(strip));
        Intent next = tapEntry(home, strip, 0);
        assertEquals(SubCat.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("cat_id"));
        // The base URL handed to SubCat is the backend address the test setup uses.
        assertEquals("http://backend.example/", next.getStringExtra("base_url"));
        assertEquals("Drinks", next.getStringExtra("category_name"));
    }

    @Test
    public void offersStripShowsEachOfferAndOpensItsItems() throws Exception {
        HomeActivity home = home(false);
        ViewGroup strip = row(home, 1);
        // Each offer adds two texts, its name and its price line, so two offers give four entries.
        assertEquals(Arrays.asList("Lassi Treat", "just in 199", "Burger Duo", "just in 299"), texts(strip));
        // Index 1 is the second offer, "Burger Duo", whose item list holds three items.
        Intent next = tapEntry(home, strip, 1);
        assertEquals(ActivityComboDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("Special Burger", "Veg Burger", "Mango Lassi"), names(next));
    }

    @Test
    public void lastOrderRowShowsTheFirstItemAndOpensTheOrder() throws Exception {
        HomeActivity home = home(false);
        ViewGroup row = row(home, 2);
        // The row shows only the first item of the last order, although the intent below carries
        // both items.
        assertEquals(Arrays.asList("Your Last Order", "Special Veg Pizza"), texts(row));
        assertEquals(View.GONE, row.findViewById(R.id.mealoffer_gif).getVisibility());
        row.findViewById(R.id.item_menu_iv).performClick();
        Intent next = nextStarted(home);
        assertEquals(ActivityComboDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("Special Veg Pizza", "Cola"), names(next));
        assertEquals("₹", next.getStringExtra("currencySymbol"));
        // 340 is the order's total as passed on, not a sum computed here.
        assertEquals("340", next.getStringExtra("total_price"));
    }

    @Test
    public void specialOfferAndHotDealDialogsShowAndClose() throws Exception {
        HomeActivity home = home(true);
        // The offer dialog appears after the screen's request is answered, so the test polls until
        // the latest dialog has a tvTitle.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Weekend Special", "20% off all pizzas", "Open Time- 10:00 AM\nClose Time-11:00 PM"),
                texts(offer.getWindow().getDecorView()));
        offer.findViewById(R.id.ivClose).performClick();
        assertFalse(offer.isShowing());
        // hotDealDialog is called directly because nothing in this flow opens it.
        home.hotDealDialog();
        Dialog hot = ShadowDialog.getLatestDialog();
        assertTrue(hot.isShowing());
        hot.findViewById(R.id.hot_dialog_close).performClick();
        assertFalse(hot.isShowing());
    }

    @Test
    public void offlineShowsTheNoticeAndReloadsWhenTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as disconnected before the activity is built, so the screen
        // starts offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        HomeActivity home = home(false);
        View notice = home.findViewById(R.id.tvNotConnected);
        RecyclerView list = home.findViewById(R.id.rv_catList);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Offline, no adapter is ever attached to the list.
        assertNull(list.getAdapter());
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A baseline count of CONNECTIVITY_ACTION receivers. Pausing must drop exactly one and
        // resuming must bring it back, which shows the screen registers and unregisters its own
        // receiver.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size();
        controller.pause();
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
        controller.resume();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
        // The cart is filled while offline so the reload after reconnecting must pick up the new
        // badge count.
        post("add_to_cart", "user_id", "1", "item_id", "21", "size", "single", "item_quantity", "2");
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The broadcast carries the connected NetworkInfo in its extra. The shadow's active
        // network itself stays disconnected.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, up));
        // Runs the queued receiver and reload work on the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice.getVisibility());
        // After reconnecting, the category strip is loaded with its three categories.
        assertEquals(3, row(home, 0).getChildCount());
        waitFor(() -> "1".equals(((TextView) home.findViewById(R.id.tv_order_count)).getText().toString()));
    }

    /** The pull runs through the view; its spinner calls the listener when its animation ends, which needs real drawing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullToRefreshReloadsTheRowsAndBackAsksToExit() throws Exception {
        // Real animations and draw traversals are needed for the refresh spinner to finish. The
        // finally block turns them back off so later tests keep Robolectric's defaults.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        try {
            pullToRefreshAndBack();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    private void pullToRefreshAndBack() throws Exception {
        HomeActivity home = home(false);
        RecyclerView list = home.findViewById(R.id.rv_catList);
        row(home, 0);
        // The adapter before the pull, kept to prove the refresh installs a new one.
        RecyclerView.Adapter<?> first = list.getAdapter();
        View swipe = home.findViewById(R.id.home_swipe_down_to_refresh);
        // Down at y=10, then a move and an up at y=800, all at x=100: a drag long enough to
        // trigger the refresh.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        // Three seconds of main-looper time lets the spinner's animation end and its listener run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotSame(first, list.getAdapter());
        assertEquals(3, row(home, 0).getChildCount());
        // Back on the home screen asks for confirmation instead of closing.
        home.onBackPressed();
        assertEquals("Are you sure you want to exit ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void searchBarOpensTheFoodSearch() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.search_bar).performClick();
        assertEquals(ActivityForSearchFood.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void drawerOpensFromTheMenuIconAndItsEntriesOpenTheirScreens() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.iv_back).performClick();
        // Lets the drawer's opening animation run before checking mDrawer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(home.mDrawer.isMenuVisible());
        // ids and screens are parallel arrays, so entry i must open screens[i].
        int[] ids = {R.id.menu_wallet, R.id.menu_feedback, R.id.menu_delete, R.id.menu_logout};
        Class<?>[] screens = {MainActivity_Wallet.class, FeedBack.class, Delete.class, LoginActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        // Logout must also clear the saved "user_response".
        assertNull(SharedPref.getInstance(home).getUser("user_response"));
        // Logout finishes the home screen as well as opening login.
        assertTrue(home.isFinishing());
    }
}
