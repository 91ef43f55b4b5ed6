/*
 * Drives a home screen list where each row position has its own layout and its own data source,
 * fetched over HTTP when the row is bound. getItemViewType returns the position.
 * onCreateViewHolder maps rows 0, 1 and 2 to category, offer and meal layouts, and any later row
 * gets the adapter_home_menu layout. onBindViewHolder issues the matching request: categories for
 * row 0, today's offers for row 1, and the user's latest order followed by its details for row 2.
 * Rows 0 and 1 fill the holder's insertPoint container with one inflated entry per response item,
 * while row 2 fills fixed views. Taps start SubCat or ActivityComboDetails with extras built from
 * the response.
 */
package com.galvolia.ui.home.adapterhome;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.Order_detail_Model;
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.data.model.homemodel.HomeModel;
import com.galvolia.data.model.modelcombo.ModelCombo;
import com.galvolia.ui.combodetails.ActivityComboDetails;
import com.galvolia.ui.subcat.SubCat;
import com.galvolia.utils.CircleTransform;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomNoSizeText;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextview;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Row count is taken from catList, but the content of rows 0 to 2 comes from network responses, so
 * catList decides how many rows exist, not what they show.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeAdapterViewHolder> {
    /**
     * Set on a category tap from the tapped image's view id, then used to pick the category whose
     * id and name go to SubCat.
     */
    int selectedIndex;
    /**
     * Image prefix from the category response; the category click reads this field at tap time, so
     * it carries whatever the latest category response stored.
     */
    String baseUrl;
    /**
     * Holds the entry being built; each loop pass overwrites it, so after a loop it refers only to
     * the last inflated entry.
     */
    View menuView;
    private int lastPosition = -1;
    private Context mContext;
    private ArrayList<String> catList;
    private ArrayList<HomeModel.Data> catList2;
    private Resources mResources;
    private Bitmap mBitmap;
    SharedPref sharedPref;
    LoginModel loginModel;
    int distanceBTScreenAndView;
    int imageWidth, imageHalflength;
    /**
     * Static, so shared by every HomeAdapter instance; the last-order response writes all three
     * from one order id, and id alone decides whether the details request runs.
     */
    static String id="";
    static String size="";
    static String item_quantity="";
    /**
     * Latest my_orders result, walked to pick the order id for the details request.
     */
    private ArrayList<ModelHistory.Data> modelHistories;
    /**
     * Items of the last order's details; index 0 supplies the picture shown in row 2.
     */
    private ArrayList<Order_detail_Model.Data.Item_Array> orderDetail;


    /**
     * Leaves mContext and catList null, while getItemCount and onBindViewHolder both read them.
     */
    public HomeAdapter() {
    }

    /**
     * Only the size of catList is read in this class; it sets the row count.
     */
    public HomeAdapter(Context mContext, ArrayList<String> catList) {
        this.mContext = mContext;
        this.catList = catList;
    }

    /**
     * Because getItemViewType returns the position, viewType equals the row index: 0 gets the
     * category strip layout, 1 the offers layout, 2 the meal layout, and every other row the
     * adapter_home_menu layout, which onBindViewHolder never fills.
     */
    @NonNull
    @Override
    public HomeAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamiclayoutforlist, parent, false);
            return new HomeAdapterViewHolder(view);
        } else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamiclayoutforoffers, parent, false);
            return new HomeAdapterViewHolder(view);
        }
        else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamiclayoutformeal, parent, false);
            return new HomeAdapterViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_menu, parent, false);
            return new HomeAdapterViewHolder(view);
        }
    }

    /**
     * Divides by display density; at density 2.0, 48 px becomes 24 dp.
     */
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Inverse of dpFromPx; at density 2.0, 24 dp becomes 48 px.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Each bind of rows 0, 1 or 2 starts a new request, so a row rebound after scrolling fetches
     * again. Clearing insertPoint in the row 0 and 1 callbacks keeps a repeated response from
     * doubling the entries. Rows from 3 up get no binding work here.
     */
    @Override
    public void onBindViewHolder(@NonNull final HomeAdapterViewHolder holder, int position) {
        // The user is reread on every bind; loginModel.getData() supplies user_id for rows 0 and
        // 2, so a stored user must exist before those rows bind.
        sharedPref = SharedPref.getInstance(mContext);
        loginModel=sharedPref.getUser("user_response");
        if(position==0) {
            // The category response replaces catList2 and baseUrl and rebuilds the strip from
            // scratch.
            AndroidNetworking.post("https://api.example/api/category")
                    .addBodyParameter("user_id", loginModel.getData().getUser_id())
                    .setTag("Parches code")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(HomeModel.class, new ParsedRequestListener<HomeModel>() {
                        @Override
                        public void onResponse(final HomeModel response) {
                            // The shared progress dialog is closed on success and on error alike.
                            ProjectUtils.pauseProgressDialog();
                            catList2 = response.getData();
                            // The cart label in the category row is hidden once categories arrive.
                            holder.cart.setVisibility(View.GONE);
                            baseUrl = response.getBase_url();
                            Log.v("debug", " re" + baseUrl + "category");
                            holder.insertPoint.removeAllViews();
                            for (int i = 0; i < catList2.size(); i++) {
                                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                menuView = inflater.inflate(R.layout.layout_for_menu, null);
                                CustomTextview fooditemname = (CustomTextview) menuView.findViewById(R.id.fooditemname);
                                final ImageView item_menu_iv = (ImageView) menuView.findViewById(R.id.item_menu_iv);
                                // the view id holds the category index for the click handler
                                item_menu_iv.setId(i);
                                fooditemname.setText("" + response.getData().get(i).getCat_name());
                                item_menu_iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads back the loop index. The captured response, not
                                        // the catList2 field, is indexed, so the lookup matches
                                        // the list this entry was built from.
                                        selectedIndex = item_menu_iv.getId();
                                        /*Add some animation for click */
                                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blink_anim);
                                        item_menu_iv.startAnimation(animation);
                                        Intent intent = new Intent(mContext, SubCat.class);
                                        intent.putExtra("cat_id", response.getData().get(selectedIndex).getCat_id());
                                        intent.putExtra("base_url", baseUrl);
                                        intent.putExtra("category_name", response.getData().get(selectedIndex).getCat_name());
                                        mContext.startActivity(intent);
                                    }
                                });
                                // The image URL is baseUrl joined to the relative cat_image value;
                                // the placeholder shows until Picasso finishes loading.
                                Picasso.get().load(baseUrl + "" + response.getData().get(i).getCat_image())
                                        .placeholder(R.drawable.placeholder)
                                        .into(item_menu_iv);
                                // Each entry is inserted at index 0, so the finished strip is in
                                // reverse order of the response: the last category is shown first.
                                // insertPoint was emptied above, so a new bind replaces the set.
                                holder.insertPoint.addView(menuView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            ProjectUtils.pauseProgressDialog();
                            // A failure only shows the library's error detail as a toast; the
                            // strip keeps whatever entries it had.
                            Toast.makeText(mContext, error.getErrorDetail(), Toast.LENGTH_SHORT).show();

                        }
                    });
        }
        if(position==1){
            // The offers request sends no user parameter, unlike rows 0 and 2.
            AndroidNetworking.get("https://api.example/api/gettodayoffers")
                    .setTag("Parches code")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(ModelCombo.class, new ParsedRequestListener<ModelCombo>() {
                        @Override
                        public void onResponse(final ModelCombo response) {
                            ProjectUtils.pauseProgressDialog();
                            // This ends in the same state as row 0: the cart label is hidden
                            // either way.
                            if(holder.cart.getVisibility()==View.VISIBLE){
                                holder.cart.setVisibility(View.GONE);
                            }
                            holder.insertPoint.removeAllViews();
                            for (int i = 0; i < response.getData().size(); i++) {
                                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                menuView = inflater.inflate(R.layout.layout_for_offer, null);
                                CustomNoSizeText fooditemname = (CustomNoSizeText) menuView.findViewById(R.id.fooditemname);
                                final ImageView item_menu_iv = (ImageView) menuView.findViewById(R.id.item_menu_iv);
                                CustomTextview rs_tv =(CustomTextview) menuView.findViewById(R.id.rs_tv);
                                item_menu_iv.setId(i);
                                // The price text size is set to 14 in code, overriding the size
                                // given in the layout.
                                rs_tv.setTextSize(14);
                                fooditemname.setText(""+response.getData().get(i).getTitle());
                                // Example: a total_amount of 250 shows as "just in 250", with no
                                // currency symbol.
                                rs_tv.setText("just in "+response.getData().get(i).getTotal_amount());
                                // pos is a final copy of i, so the listener can index this offer's
                                // items when tapped.
                                final int pos = i;
                                item_menu_iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Each combo item becomes one Items_Array, and its four
                                        // trailing arguments all receive item_quantity.
                                        ArrayList<Cart_Display_Model.Data.Items_Array> item_list = new ArrayList<>();
                                        for(int k=0; k < response.getData().get(pos).getItems().size(); k++){
                                            item_list.add(new Cart_Display_Model.Data.Items_Array(
                                                    response.getData().get(pos).getItems().get(k).getItem_id(),
                                                    response.getData().get(pos).getItems().get(k).getItem_name(),
                                                    response.getData().get(pos).getItems().get(k).getItem_pic(),
                                                    response.getData().get(pos).getItems().get(k).getItem_price(),
                                            response.getData().get(pos).getItems().get(k).getItem_quantity(),
                                            response.getData().get(pos).getItems().get(k).getItem_quantity(),
                                            response.getData().get(pos).getItems().get(k).getItem_quantity(),
                                            response.getData().get(pos).getItems().get(k).getItem_quantity()));
                                        }
                                        // Flags go as strings ("false", "0"), and unlike row 2 the
                                        // currency symbol is empty.
                                        Intent intent = new Intent(mContext, ActivityComboDetails.class);
                                        intent.putExtra("item_list", item_list);
                                        intent.putExtra("currencySymbol", "");
                                        intent.putExtra("from_myorder", "false");
                                        intent.putExtra("total_price", ""+response.getData().get(pos).getTotal_amount());
                                        intent.putExtra("ispreorder", "0");
                                        mContext.startActivity(intent);
                                    }
                                });
                                // The offer image URL is used as given, without the baseUrl prefix
                                // that row 0 applies.
                                Picasso.get().load(response.getData().get(i).getImage())
                                        .placeholder(R.drawable.placeholder)
                                        .transform(new CircleTransform(8, 0))
                                        .into(item_menu_iv);
                                // Inserted at index 0 like the categories, so offers also appear
                                // in reverse response order.
                                holder.insertPoint.addView(menuView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        }
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            ProjectUtils.pauseProgressDialog();
                            Toast.makeText(mContext, error.getErrorDetail(), Toast.LENGTH_SHORT).show();

                        }
                    });
        }
        if(position==2){
            // The heading is set before the request, so it shows even when the requests fail.
            holder.offer_tv.setText("Your Last Order");
            // start 0 with length 1 asks for a single order; the result supplies the order id for
            // the nested details call.
            AndroidNetworking.post("https://api.example/api/my_orders")
                    .addBodyParameter("start","0")
                    .addBodyParameter("length","1")
                    .addBodyParameter("user_id", loginModel.getData().getUser_id())
                    .addBodyParameter("user_accesslevel", loginModel.getData().getUser_accesslevel())
                    .setTag("Parches_Code")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(ModelHistory.class, new ParsedRequestListener<ModelHistory>() {
                        @Override
                        public void onResponse(final ModelHistory response) {

                            modelHistories = response.getData();
                            // The loop runs from the last index down to 0, so after it the static
                            // fields hold the order at index 0. The request asks for one order
                            // (start 0, length 1), so that is normally the only entry. On an empty
                            // list id stays empty and no order details are asked for.
                            id = "";
                            for (int i = modelHistories.size()-1; i >=0; i--) {
                                id = ""+response.getData().get(i).getOrder_id();
                                size = ""+response.getData().get(i).getOrder_id();
                                item_quantity = ""+response.getData().get(i).getOrder_id();
                            }
                            // The details request is nested inside the order list callback, so row
                            // 2 only changes when both requests succeed.
                            if(!id.isEmpty()){
                                AndroidNetworking.post("https://api.example/api/order_details")
                                        .addBodyParameter("order_id",""+id)
                                        .addBodyParameter("user_id", loginModel.getData().getUser_id())
                                        .setTag("Parches_Code")
                                        .setPriority(Priority.LOW)
                                        .build()
                                        .getAsObject(Order_detail_Model.class, new ParsedRequestListener<Order_detail_Model>() {
                                            @Override
                                            public void onResponse(final Order_detail_Model response) {
                                                // On success the animated GIF is hidden and the meal
                                                // block is shown in its place.
                                                holder.meal_gif.setVisibility(View.GONE);
                                                holder.llmealforu.setVisibility(View.VISIBLE);
                                                orderDetail = response.getData().getItem_arrays();
                                                // Index 0 is read directly, so this path needs at
                                                // least one item in the details; only the first
                                                // item's name and picture are shown.
                                                holder.food_name.setText(""+response.getData().getItem_arrays().get(0).getItem_name());
                                                Picasso.get().load(""+ orderDetail.get(0).getItem_pic())
                                                        .placeholder(R.drawable.placeholder)
                                                        .transform(new CircleTransform(8, 0))
                                                        .into(holder.item_menu_iv);
                                                // A tap hands over every item of the order, not only
                                                // the first one displayed.
                                                holder.item_menu_iv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ArrayList<Cart_Display_Model.Data.Items_Array> item_list = new ArrayList<>();
                                                        for(int k=0; k < response.getData().getItem_arrays().size(); k++){
                                                            // Price comes from getAmount here, where offers use
                                                            // getItem_price, and quantity fills the last four
                                                            // arguments.
                                                            item_list.add(new Cart_Display_Model.Data.Items_Array(
                                                                    response.getData().getItem_arrays().get(k).getItem_id(),
                                                                    response.getData().getItem_arrays().get(k).getItem_name(),
                                                                    response.getData().getItem_arrays().get(k).getItem_pic(),
                                                                    response.getData().getItem_arrays().get(k).getAmount(),
                                                                    response.getData().getItem_arrays().get(k).getQuantity(),
                                                                    response.getData().getItem_arrays().get(k).getQuantity(),
                                                                    response.getData().getItem_arrays().get(k).getQuantity(),
                                                                    response.getData().getItem_arrays().get(k).getQuantity()));
                                                        }
                                                        Intent intent = new Intent(mContext, ActivityComboDetails.class);
                                                        intent.putExtra("item_list", item_list);
                                                        // Unlike the offers path, the currency symbol comes
                                                        // from the response and the total is the order's
                                                        // payment amount.
                                                        intent.putExtra("currencySymbol", ""+response.getPortalcurreny_symbol());
                                                        intent.putExtra("from_myorder", "false");
                                                        intent.putExtra("total_price", ""+response.getData().getPayment_amount());
                                                        intent.putExtra("ispreorder", "0");
                                                        mContext.startActivity(intent);
                                                    }
                                                });

                                            }
                                            // A details failure only toasts; the GIF and the meal
                                            // block keep their current visibility.
                                            @Override
                                            public void onError(ANError error) {
                                                // handle error
                                                Toast.makeText(mContext, error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        }
                        // A failed order list request only toasts, and no details request follows.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            Toast.makeText(mContext, error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Returns the vertical gap from the bottom of the first view to the top of the second, in
     * screen pixels. measure(0, 0) passes an unspecified spec, so the first view reports its own
     * preferred height. Example: first top at 100 with height 50 and second top at 300 gives |100
     * + 50 - 300| = 150.
     */
    public static int getDistanceBetweenViews(View firsrView, View secondView) {
        int[] firstlocation = new int[2], secondLocation = new int[2];
        int y1, y2;
        firsrView.measure(0, 0);
        firsrView.getLocationOnScreen(firstlocation);
        secondView.getLocationOnScreen(secondLocation);
        y1 = firstlocation[1];
        y2 = secondLocation[1];
        return Math.abs(firsrView.getMeasuredHeight() + y1 - y2);

    }

    @Override
    public int getItemCount() {
        // Since positions double as view types, each row index below this count gets its own view
        // type.
        return catList.size();
    }

    // every position uses its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * One holder type serves all four layouts; findViewById returns null for ids absent from the
     * inflated layout, so which fields are set depends on the row's view type.
     */
    public class HomeAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView rs_tv;
        public ImageView iv_mainback;
        public CircleImageView iv_catimages;
        public CustomTextSubHeader tv_catname;
        public RelativeLayout rl_adapter_menu;
        public RelativeLayout back_image_home;
        public RelativeLayout back_image_home1;
        public ViewGroup insertPoint;
        TextView cart,repeat_order_tv;
        CustomNoSizeText offer_tv;
        CustomTextview food_name;
        ImageView item_menu_iv;
        GifImageView meal_gif;
        LinearLayout llmealforu;
        ImageView repeat_order_iv;


        public HomeAdapterViewHolder(View itemView) {
            super(itemView);
            iv_mainback = (ImageView) itemView.findViewById(R.id.iv_mainback);
            iv_catimages = (CircleImageView) itemView.findViewById(R.id.iv_catimages);
            tv_catname = (CustomTextSubHeader) itemView.findViewById(R.id.tv_catname);
            rl_adapter_menu = (RelativeLayout) itemView.findViewById(R.id.rl_adapter_menu);
            back_image_home=(RelativeLayout) itemView.findViewById(R.id.back_image_home);
            back_image_home1=(RelativeLayout) itemView.findViewById(R.id.back_image_home1);
            // The dynamic container receives the inflated category or offer entries in rows 0 and
            // 1.
            insertPoint=(ViewGroup) itemView.findViewById(R.id.dynamic);
            cart=(TextView)itemView.findViewById(R.id.cart);
            offer_tv=(CustomNoSizeText)itemView.findViewById(R.id.offer_tv);
            food_name=(CustomTextview) itemView.findViewById(R.id.food_name);
            item_menu_iv=(ImageView)itemView.findViewById(R.id.item_menu_iv);
            // This writes the outer adapter's mResources, so each new holder replaces the value.
            mResources = itemView.getResources();
            meal_gif=(GifImageView)itemView.findViewById(R.id.mealoffer_gif);
            llmealforu=(LinearLayout)itemView.findViewById(R.id.llmealforu);
            repeat_order_tv=(TextView)itemView.findViewById(R.id.repeat_order_tv);

            repeat_order_iv=(ImageView)itemView.findViewById(R.id.repeat_order_iv);
        }
    }

}
