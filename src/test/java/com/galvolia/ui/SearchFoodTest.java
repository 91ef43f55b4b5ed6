/*
 * Checks the food search screen: its initial recommended list, live search as the user types, the
 * search button, and adding results to the cart. A row's add button opens a size sheet whose
 * Continue sends the item. The second test builds AdopterForSearch by hand from a
 * "get_search_items" reply and uses the views it returns. Those taps still use the activity's
 * sheet, and every cart check reads "my_cart" for user 1.
 */
package com.galvolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolia.AppTestBase;
import com.galvolia.R;
import com.galvolia.data.model.ModelSearchFood;
import com.galvolia.ui.home.ActivityForSearchFood;
import com.galvolia.ui.home.AdopterForSearch;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchFoodTest extends AppTestBase {

    /**
     * Returns only once the recommended rows have been drawn.
     */
    private ActivityForSearchFood open() throws Exception {
        saveUser("asha@example.com", "secret1");
        ActivityForSearchFood activity = Robolectric.setupActivity(ActivityForSearchFood.class);
        waitFor(() -> rows(activity).size() > 0);
        return activity;
    }

    /**
     * rvSearch holds both the recommended rows and the search results.
     */
    private static RecyclerView list(ActivityForSearchFood activity) {
        return activity.findViewById(R.id.rvSearch);
    }

    private static List<String> rows(ActivityForSearchFood activity) {
        List<String> names = new ArrayList<>();
        // Takes the first text of each visible child as that row's name, so rows not yet laid out
        // are missed.
        for (int i = 0; i < list(activity).getChildCount(); i++) names.add(texts(list(activity).getChildAt(i)).get(0));
        return names;
    }

    /** Continue on the size sheet the search screen shows, then waits for the cart's answer. */
    private String continueSheet(ActivityForSearchFood activity) throws Exception {
        // The size sheet is a fragment, so the test waits until one is attached.
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        // Only the first fragment is used, which assumes the sheet is the only one attached.
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.llContinue).performClick();
        waitFor(() -> "Item added to cart".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the cart as the server now holds it, so item and size can be checked in its JSON.
        return post("my_cart", "user_id", "1");
    }

    @Test
    public void recommendsSpecialThenTypingAndTheButtonSearchAndASizeGoesToTheCart() throws Exception {
        ActivityForSearchFood activity = open();
        // Before any typing, the two "special" items are shown as recommendations.
        assertEquals(Arrays.asList("Special Veg Pizza", "Special Burger"), rows(activity));
        list(activity).getChildAt(0).findViewById(R.id.iv_addToCart).performClick();
        // Item 11 is the first recommended row, "Special Veg Pizza".
        assertTrue(continueSheet(activity).contains("\"item_id\":\"11\""));
        ((EditText) activity.findViewById(R.id.search_bar)).setText("lassi");
        waitFor(() -> rows(activity).equals(Arrays.asList("Mango Lassi")));
        // Once a search term is typed, the "recommended" label is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.recomm_tv).getVisibility());

        ((EditText) activity.findViewById(R.id.search_bar)).setText("cola");
        waitFor(() -> rows(activity).equals(Arrays.asList("Cola")));
        // The adapter in place before the button, kept to tell when the button's search has
        // installed a new one.
        Object before = list(activity).getAdapter();
        activity.findViewById(R.id.search).performClick();
        // Waits for both a new adapter and exactly one row, because the old list also showed only
        // "Cola".
        waitFor(() -> list(activity).getAdapter() != before && list(activity).getChildCount() == 1);
        assertEquals(Arrays.asList("Cola"), rows(activity));

        list(activity).getChildAt(0).findViewById(R.id.iv_addToCart).performClick();
        String cart = continueSheet(activity);
        // Item 31 is "Cola", and its sheet's default size is "Regular".
        assertTrue(cart, cart.contains("\"item_id\":\"31\"") && cart.contains("\"item_size\":\"Regular\""));
    }

    @Test
    public void listAdapterShowsRowsCountsAndAddsItemsAndSizesThroughTheSearchScreen() throws Exception {
        ActivityForSearchFood activity = open();
        // The same "special" data the screen gets, parsed from the "data" field into the model
        // list the adapter takes.
        String json = post("get_search_items", "searchterm", "special", "user_id", "1");
        ArrayList<ModelSearchFood.Data> data = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"),
                new TypeToken<ArrayList<ModelSearchFood.Data>>() { }.getType());
        AdopterForSearch adapter = new AdopterForSearch(activity, data);

        // Position 1 is built first and position 0 second, so neither view is reused.
        View burger = adapter.getView(1, null, null);
        // The price text puts the amount before the currency sign.
        assertEquals(Arrays.asList("Special Burger", "180 ₹"), texts(burger).subList(0, 2));
        View pizza = adapter.getView(0, null, null);
        assertEquals("Special Veg Pizza", texts(pizza).get(0));
        TextView quantity = pizza.findViewById(R.id.tv_quantity);
        pizza.findViewById(R.id.tv_plus).performClick();
        pizza.findViewById(R.id.tv_plus).performClick();
        // The quantity starts at 1: two plus taps give 3, and one minus gives 2.
        assertEquals("3", quantity.getText().toString());
        pizza.findViewById(R.id.tv_minus).performClick();
        assertEquals("2", quantity.getText().toString());
        pizza.findViewById(R.id.iv_addToCart).performClick();
        String cart = continueSheet(activity);
        assertTrue(cart, cart.contains("\"item_id\":\"11\"") && cart.contains("\"item_quantity\":\"2\"")
                && cart.contains("\"item_size\":\"Small\""));
        burger.findViewById(R.id.iv_addToCart).performClick();
        // The burger goes in straight away with quantity 1 and no size sheet, so the test polls
        // the cart until that exact line appears.
        waitFor(() -> post("my_cart", "user_id", "1").contains("\"item_id\":\"21\",\"item_name\":\"Special Burger\",\"item_pic\":\"uploads/i21.png\",\"item_price\":\"180\",\"item_quantity\":\"1\""));
    }
}
