/*
 * Runs the home screen: a vertical list of categories fed to HomeAdapter, a cart badge, search and
 * menu buttons, and an exit prompt. When the screen resumes online, it posts the user id to fetch
 * the cart count, which dismisses the loading dialog opened in onCreate. When offline, it shows a
 * not-connected label and listens for connectivity changes, reloading once a connection appears.
 * If it is launched with a "check" extra, it fetches an offer, stores the open and close times in
 * static fields, and then shows them in a dialog.
 */
package com.galvolia.ui.home;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.homemodel.HomeModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.home.adapterhome.HomeAdapter;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.notify.MyNotificationManager;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextview;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Vertical list of categories; its adapter is rebuilt from catList on every load or refresh.
     */
    private RecyclerView rv_catList;
    private LinearLayoutManager layoutManager;
    private HomeAdapter homeAdapter;
    private Context mContext;
    private ArrayList<String> catList;
    private ImageView iv_back, addto_cartlist;
    private SwipeRefreshLayout home_swipe_down_to_refresh;
    private CustomEdittext search_bar;
    private ImageView search;
    private CustomTextSubHeader header_text;
    private HomePresenter homePresenter;
    /**
     * Cart badge whose text is empty until count() gets its first response; onClick reads that
     * emptiness as an empty cart.
     */
    public CircularTextView tv_order_count;
    SharedPref sharedPref;
    LoginModel loginModel;
    TextView latest_order;
    ImageView hot_dialog_close;
    CustomButton paypal;
    ImageView hot_deal_img;
    private View line;
    /**
     * Shared static values written by getOffer before showSpecialOffer runs, because the dialog
     * reads these two fields instead of taking the times as arguments.
     */
    public static String OPEN_TIME="";
    public static String CLOSE_TIME="";
    public static String LUNCH="";
    public static String BREAK_FAST="";
    public static String DINNER="";
    private CustomTextSubHeader tvNotConnected;
    MyNotificationManager myNotify;
    /**
     * Records whether mConnReceiver is registered, so onPause unregisters it only after onResume
     * has registered it; unregistering a receiver that is not registered throws.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // This dialog stays up until a count() callback or mConnReceiver dismisses it.
        ProjectUtils.showProgressDialog(mContext, false, "Loading.................");
        need(R.layout.activity_home, mContext);
        // The adapter receives three identical entries, so the list always shows three rows,
        // whatever the server returns.
        catList = new ArrayList<>();
        catList.add("sa");
        catList.add("sa");
        catList.add("sa");
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
        // init must run before the margin code below, because it assigns
        // home_swipe_down_to_refresh.
        init();

        // Without hardware menu/back keys an on-screen navigation bar overlaps the list
        boolean hasMenukey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenukey && !hasBackKey) {

            // Only half the bar height is used; for example, a 144 px bar gives a 72 px bottom
            // margin.
            int h = getNavigationBarHeight();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) home_swipe_down_to_refresh.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, h / 2);
        }


    }

    /**
     * Reads the platform dimension resource for the navigation bar; an id of 0 means the resource
     * is missing, and devices with a permanent menu key also get 0.
     */
    public int getNavigationBarHeight() {
        boolean hasMenukey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && !hasMenukey) {
            return getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Online: loads the cart count and the list and hides the warning. Offline: shows the
        // warning and waits for a connectivity broadcast, which is sticky, so the receiver fires
        // at once with the current state.
        if (ProjectUtils.isNetworkConnected(mContext)) {
            count();
            category();
            tvNotConnected.setVisibility(View.GONE);
        } else {
            tvNotConnected.setVisibility(View.VISIBLE);
            registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiverRegistered) {
            unregisterReceiver(mConnReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Makes an unauthenticated GET request. A popup appears only when the status string is exactly
     * "true"; a missing key or malformed JSON lands in the catch and shows nothing.
     */
    private void getOffer() {
        AndroidNetworking.get("http://backend.example/galvolia/api/get_offer")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String status = jsonObject.getString("status");
                            if ("true".equals(status)) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // These must be set before showSpecialOffer, which builds its text
                                // from them.
                                OPEN_TIME=dataObject.getString("open_time");
                                CLOSE_TIME=dataObject.getString("close_time");
                                // Arguments go in order: title, subtitle, description, image URL;
                                // showSpecialOffer reads them by index 0 to 3.
                                showSpecialOffer(dataObject.getString("title"),dataObject.getString("sub_title"),dataObject.getString("description"),dataObject.getString("offer_img"));
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {


                    }
                });
    }
    private boolean checkTimings(String min,String max){
        try {
            Date date1 = new Date(min);
            Date date2 = new Date(max);
            Log.v("HELL","D"+date1+"--"+date2);
            if (date1.before(date2)) {
               return true;
            }

            else {
               return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void init() {
        // The offer request is asynchronous, so it can start before the views below are found; its
        // callback runs later on the main thread.
        if (getIntent().hasExtra("check")){
            getOffer();
        }
        header_text = (CustomTextSubHeader) findViewById(R.id.header_text);
        tvNotConnected = (CustomTextSubHeader) findViewById(R.id.tvNotConnected);
        search_bar = (CustomEdittext) findViewById(R.id.search_bar);
        search = (ImageView) findViewById(R.id.search);
        search.setOnClickListener(this);
        search_bar.setOnClickListener(this);
        home_swipe_down_to_refresh = (SwipeRefreshLayout) findViewById(R.id.home_swipe_down_to_refresh);
        rv_catList = (RecyclerView) findViewById(R.id.rv_catList);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        line = findViewById(R.id.line);
        addto_cartlist = (ImageView) findViewById(R.id.addto_cartlist);
        tv_order_count = (CircularTextView) findViewById(R.id.tv_order_count);
        tv_order_count.setTextSize(12);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_catList.setLayoutManager(layoutManager);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) iv_back.getLayoutParams();
        marginLayoutParams.setMargins(20, 0, 0, 0);
        iv_back.setOnClickListener(this);
        addto_cartlist.setOnClickListener(this);
        tv_order_count.setOnClickListener(this);
        // Pull-to-refresh waits 1000 ms, then rebuilds the adapter from the same local catList and
        // stops the spinner; no network request is made here.
        home_swipe_down_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        category();
                        home_swipe_down_to_refresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Opens a non-cancelable dialog with a transparent background; the close icon is the only way
     * to dismiss it.
     */
    public void hotDealDialog() {
        final Dialog hotDealDialog = new Dialog(mContext);
        hotDealDialog.setContentView(R.layout.hot_deal_dialog);
        hotDealDialog.setCancelable(false);
        latest_order = (TextView) hotDealDialog.findViewById(R.id.latest_order);
        hot_deal_img = (ImageView) hotDealDialog.findViewById(R.id.hot_deal_img);
        hot_dialog_close = (ImageView) hotDealDialog.findViewById(R.id.hot_dialog_close);
        Window window = hotDealDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setBackgroundDrawableResource(R.color.transparent);
        hotDealDialog.show();
        hot_deal_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        hot_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hotDealDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addto_cartlist:
                // Emptiness means no count has arrived yet. A zero count still shows as "0", which
                // has length 1, so it opens MyOrder.
                if (tv_order_count.getText().toString().length() == 0) {
                    Toast.makeText(mContext, "Cart is Empty", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(HomeActivity.this, MyOrder.class));
                }
                break;

            case R.id.tv_order_count:
                if (tv_order_count.getText().toString().length() == 0) {
                    Toast.makeText(mContext, "Cart is Empty", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(HomeActivity.this, MyOrder.class));
                }
                break;

            case R.id.iv_back:
                // mDrawer comes from BaseActivity.
                mDrawer.openMenu();
                break;

            case R.id.search:
            case R.id.search_bar:
                // The exit Slide plus a shared-element animation on search_bar, named by a string
                // resource, move the search field into ActivityForSearchFood.
                Slide transition = (Slide) TransitionInflater.from(this).inflateTransition(R.transition.activity_slide);
                getWindow().setExitTransition(transition);
                String transitionName = getString(R.string.saloni);
                Intent intent = new Intent(mContext, ActivityForSearchFood.class);
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, search_bar, transitionName);
                startActivity(intent, options.toBundle());

                break;


        }
    }

    /**
     * Each call replaces the adapter instead of updating it, so the list is rebuilt from catList
     * every time.
     */
    private void category() {
        homeAdapter = new HomeAdapter(mContext, catList);
        rv_catList.setAdapter(homeAdapter);
    }

    /**
     * Posts the logged-in user's id at low priority. On success the badge shows cart_count as
     * text, so 3 becomes "3". Both callbacks close the loading dialog, and a failure toasts the
     * error detail.
     */
    private void count() {

        AndroidNetworking.post("http://backend.example/galvolia/api/category")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(HomeModel.class, new ParsedRequestListener<HomeModel>() {
                    @Override
                    public void onResponse(HomeModel response) {
                        ProjectUtils.pauseProgressDialog();
                        tv_order_count.setText("" + response.getCart_count());
                    }


                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();

                    }
                });
    }
    public class BroadCastSampleActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);

        }
    }

    /**
     * Registered only while offline. On a connected state it hides the warning, closes the loading
     * dialog and reloads the offer, cart count and list; on a disconnected state it closes the
     * dialog and keeps the warning visible.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Reads the NetworkInfo carried by the connectivity broadcast to decide which branch
            // runs.
            NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (currentNetworkInfo.isConnected()) {
                tvNotConnected.setVisibility(View.GONE);
                ProjectUtils.pauseProgressDialog();
                getOffer();
                count();
                category();
            } else {

                ProjectUtils.pauseProgressDialog();
                tvNotConnected.setVisibility(View.VISIBLE);
            }
        }
    };
    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. Yes sends the task to the background and then
        // finishes this activity; No cancels the dialog and leaves the screen as it is.
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        moveTaskToBack(true);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Expects at least four strings, in the order getOffer passes them. The description view shows
     * the static OPEN_TIME and CLOSE_TIME, not the passed description.
     */
    public void showSpecialOffer(String...offer){
        Log.e("HELL","HEL");
        String title=offer[0];
        String subTittle=offer[1];
        String des=offer[2];
        String imageUrl=offer[3];


        final Dialog dialog = new Dialog( mContext);
        dialog.setContentView(R.layout.custom_ad_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ivImage=(ImageView)dialog.findViewById(R.id.ivAdImage);
        CustomTextHeader tvTitle=(CustomTextHeader) dialog.findViewById(R.id.tvTitle);
        CustomTextview tvSubtitle=(CustomTextview) dialog.findViewById(R.id.tvSubTitle);
        CustomTextview tvDescription=(CustomTextview) dialog.findViewById(R.id.tvDesc);
        ImageView  ivClose = (ImageView)dialog.findViewById(R.id.ivClose);

        // Picasso loads the image asynchronously into the dialog, so the dialog can appear before
        // the image does.
        Picasso.get().load(imageUrl).into(ivImage);
        tvDescription.setText("Open Time- "+OPEN_TIME+"\n"+"Close Time-"+CLOSE_TIME);
        tvTitle.setText(title);
        tvSubtitle.setText(subTittle);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }

        });
        dialog.show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
