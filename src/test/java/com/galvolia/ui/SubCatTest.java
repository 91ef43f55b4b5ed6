/*
 * Checks the subcategory screen opened with a category id, base URL and name. It shows the header
 * and each item with its price, enlarges an item in a dialog, counts quantity up and down within
 * stock, and adds items to the cart. Taps a size on the sheet and checks which size is sent.
 * open() waits until the list has rows, and row() reads the visible child at an index. Adds are
 * confirmed through toasts, the static badge SubCat.tv_order_count, and the "my_cart" reply.
 */
package com.galvolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvolia.AppTestBase;
import com.galvolia.R;
import com.galvolia.ui.subcat.SubCat;
import com.galvolia.ui.subcat.ordertype.OrderTypeFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubCatTest extends AppTestBase {

    private SubCat open(String catId, String name) throws Exception {
        saveUser("asha@example.com", "secret1");
        // These three extras match what the home screen's category strip sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCat.class)
                .putExtra("cat_id", catId).putExtra("base_url", "http://backend.example/").putExtra("category_name", name);
        SubCat activity = Robolectric.buildActivity(SubCat.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_subcat);
        waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    private static View row(SubCat activity, int i) {
        // getChildAt returns a laid-out child, so the index is only valid for rows on screen.
        return ((RecyclerView) activity.findViewById(R.id.rv_subcat)).getChildAt(i);
    }

    private static String tap(View row, int id) throws Exception {
        row.findViewById(id).performClick();
        // Returns the row's quantity text right after the click, which is enough because the count
        // changes synchronously.
        return ((TextView) row.findViewById(R.id.tv_quantity)).getText().toString();
    }

    private static void toast(String text) throws Exception {
        // The toast follows a server reply, so it is polled for rather than read once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int background(View sheet, int id) {
        // Reports which drawable resource the background was inflated from, which is how the
        // highlighted size is told apart.
        return shadowOf(sheet.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheCategoryNameAndItsItemsWithPrices() throws Exception {
        SubCat activity = open("3", "Drinks");
        assertEquals("Drinks", ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
        // Drinks (cat_id 3) holds exactly two items.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_subcat)).getChildCount());
        assertEquals(Arrays.asList("Cola", "₹45"), texts(row(activity, 0)).subList(0, 2));
        assertEquals(Arrays.asList("Mango Lassi", "₹60"), texts(row(activity, 1)).subList(0, 2));
    }

    @Test
    public void rowZoomsCountsWithinStockAndAddsToTheCart() throws Exception {
        SubCat activity = open("3", "Drinks");
        row(activity, 0).findViewById(R.id.iv_Subcatimages).performClick();
        // The dialog's texts are joined with "|" so one contains-check covers the title, both
        // sizes and the description.
        String zoom = String.join("|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(zoom, zoom.contains("Cola in just") && zoom.contains("Regular-45 ₹") && zoom.contains("Large-70 ₹")
                && zoom.contains("Chilled"));

        View lassi = row(activity, 1);   // stock 6; minus shows once plus has raised the quantity
        assertEquals(View.INVISIBLE, lassi.findViewById(R.id.tv_minus).getVisibility());
        // Minus at quantity 1 does nothing: the count never drops below 1.
        assertEquals("1", tap(lassi, R.id.tv_minus));
        // Plus raises the count one step at a time, from 2 up to the stock of 6.
        for (int i = 2; i <= 6; i++) assertEquals("" + i, tap(lassi, R.id.tv_plus));
        // A seventh tap at stock 6 leaves the count at 6 and shows the stock toast.
        assertEquals("6", tap(lassi, R.id.tv_plus));
        assertEquals("Out of Stock !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lassi.findViewById(R.id.tv_minus).getVisibility());
        assertEquals("5", tap(lassi, R.id.tv_minus));
        // A recycled row shows the quantity of the item it now holds.
        RecyclerView list = activity.findViewById(R.id.rv_subcat);
        // The same holder is rebound by hand to act like recycling.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(lassi);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 0);
        assertEquals("1", ((TextView) lassi.findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals(View.INVISIBLE, lassi.findViewById(R.id.tv_minus).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 1);
        // Rebound to Mango Lassi again, plus now gives 6. The earlier 5 was kept for that item
        // rather than stored in the row view.
        assertEquals("6", tap(lassi, R.id.tv_plus));
        assertEquals("5", tap(lassi, R.id.tv_minus));
        lassi.findViewById(R.id.iv_addToCart).performClick();
        toast("Item added to cart");
        // The badge is a static field on SubCat and counts cart lines, so one add gives "1".
        assertEquals("1", SubCat.tv_order_count.getText().toString());
        lassi.findViewById(R.id.iv_addToCart).performClick();
        // A second add of 5 would go past the stock of 6, so it is refused.
        toast("Out of Stock");
        // The cart still holds the single line of 5 from the first add.
        assertTrue(post("my_cart", "user_id", "1").contains("\"item_quantity\":\"5\""));
    }

    @Test
    public void sizeSheetShowsSizesHighlightsTheTapAndAddsTheChosenSize() throws Exception {
        SubCat activity = open("1", "Pizza");
        // Pizza items open the size sheet instead of adding straight away.
        row(activity, 0).findViewById(R.id.iv_addToCart).performClick();
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        OrderTypeFragment sheet = (OrderTypeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View view = sheet.getView();
        // Three sizes, each followed by its price, then the Continue label.
        assertEquals(Arrays.asList("Small", "150", "Medium", "250", "Large", "350", "Continue"), texts(view));
        view.findViewById(R.id.llFull).performClick();
        // Only the tapped size gets the stroke drawable, and the other two keep the plain rounded
        // one.
        assertEquals(R.drawable.ll_stroke, background(view, R.id.llFull));
        assertEquals(R.drawable.corner_round_edittext, background(view, R.id.llQuoter));
        assertEquals(R.drawable.corner_round_edittext, background(view, R.id.llHalf));
        view.findViewById(R.id.llContinue).performClick();
        toast("Item added to cart");
        // The sheet removes itself after a successful add.
        assertFalse(sheet.isAdded());
        String cart = post("my_cart", "user_id", "1");
        // Tapping llFull sends the "Large" size for item 11.
        assertTrue(cart, cart.contains("\"item_id\":\"11\"") && cart.contains("\"item_size\":\"Large\""));
    }
}
