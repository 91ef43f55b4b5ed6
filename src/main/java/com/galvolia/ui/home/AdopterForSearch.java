/*
 * Adapts ModelSearchFood items into BaseAdapter rows showing a name, price, picture and quantity
 * stepper. Plus and minus keep the shown quantity between 1 and the item's stock, tapping the
 * picture opens it full screen, and the cart icon either adds the item directly or opens
 * OrderTypeFragment when the item has options. Adding first fetches the user's cart and checks the
 * combined quantity against the item's maximum. It then calls addToCart on the hosting
 * ActivityForSearchFood's adapterSubCat. All rows share the count field, which each stepper or
 * cart tap overwrites from that row's quantity text before using it.
 */
package com.galvolia.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.ModelSearchFood;
import com.galvolia.ui.subcat.ordertype.OrderTypeFragment;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdopterForSearch extends BaseAdapter {
    /**
     * Rows to display; every listener in getView reads its entry by the captured index i.
     */
    ArrayList<ModelSearchFood.Data> arrayList;
    Context context;
    LayoutInflater inflater;
    /**
     * Created on first use and reused for later option picks; each show receives a fresh arguments
     * bundle.
     */
    OrderTypeFragment bottomSheetFragment;
    private ModelSearchFood list;
    private LoginModel loginModel;
    private int current;
    boolean flag = true;
    int previous = -1;
    /**
     * Reset at the start of each cart reply and set when the cart already holds the item; it
     * decides whether addToCart runs after the loop.
     */
    boolean idMatched = false;
    /**
     * count holds the quantity of the most recently touched row, and openBottomSheet and mycart
     * read it instead of taking it as a parameter.
     */
    int selcted = 1, count = 1;

    public AdopterForSearch(Context context, ArrayList<ModelSearchFood.Data> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
        SharedPref pref = SharedPref.getInstance(context);
        loginModel = pref.getUser("user_response");
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the passed-in view is not reused, so each row's
        // listeners capture fresh views and its own index i.
        view = inflater.inflate(R.layout.search_food_layout, null);
        CustomTextviewBold tv_SubcatName = view.findViewById(R.id.name);
        CustomTextviewBold tv_SubcatPrice = view.findViewById(R.id.tv_Subcatprice);
        final ImageView iv_addToCart = view.findViewById(R.id.iv_addToCart);
        CustomTextviewBold minus = view.findViewById(R.id.tv_minus);
        CustomTextviewBold plus = view.findViewById(R.id.tv_plus);
        final CustomTextSubHeader tv_quantity = view.findViewById(R.id.tv_quantity);
        final CircleImageView iv_Subcatimages = view.findViewById(R.id.iv_Subcatimages);

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed text is the source of the value, and minus stops at 1: 3 becomes
                // 2, while 1 stays 1.
                count = Integer.parseInt(tv_quantity.getText().toString());
                if (count > 1) {
                    count--;
                    tv_quantity.setText("" + count);
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stock comes from item_quantity, a string that must parse as an integer. For
                // example, with stock 3 and 2 shown, a tap makes it 3 and shows the toast; tapping
                // again at 3 keeps 3 and shows the toast again.
                int quantiy = Integer.parseInt(arrayList.get(i).getItem_quantity());
                count = Integer.parseInt(tv_quantity.getText().toString());
                if (count < quantiy) {
                    count++;
                    tv_quantity.setText("" + count);
                }
                if (count == quantiy) {
                    Toast.makeText(context, "Out of Stock..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The price gets a rupee sign appended. The picture path is prefixed with the server base
        // before Picasso loads it, with the placeholder shown meanwhile.
        tv_SubcatPrice.setText(arrayList.get(i).getItem_price() + " ₹");
        Picasso.get().load("http://backend.example/app/" + arrayList.get(i).getItem_pic())
                .placeholder(R.drawable.placeholder).into(iv_Subcatimages);
        tv_SubcatName.setText("" + arrayList.get(i).getItem_name());
        iv_addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewImage) {
                // count is refreshed from this row before either branch, because both mycart and
                // openBottomSheet send it.
                count = Integer.parseInt(tv_quantity.getText().toString());
                // Items with an empty options list are added with type single; any options route
                // through the bottom sheet instead.
                if (arrayList.get(i).getItem_options().size() == 0) {
                    mycart(arrayList.get(i).getItem_id(),"single");
                } else {
                    openBottomSheet(arrayList.get(i).getItem_options(),
                            arrayList.get(i).getItem_id());
                }
                Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                iv_addToCart.startAnimation(rotateAnim);

                // The rotation is cleared 500 ms after it starts, whatever the animation's own
                // length.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        iv_addToCart.clearAnimation();
                    }
                };
                handler.postDelayed(r, 500);

            }
        });

        iv_Subcatimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog copies the row's current drawable, so it shows the placeholder if
                // Picasso has not finished loading.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.editprofile_dialog);
                ImageView imageView = dialog.findViewById(R.id.zoomprofiledialog);
                imageView.setImageDrawable(iv_Subcatimages.getDrawable());
                dialog.show();
            }
        });
        return view;
    }

    /**
     * Passes the item id, the current count, the ack string and the options list to the sheet. The
     * cast requires this adapter to be hosted by ActivityForSearchFood.
     */
    private void openBottomSheet(ArrayList<ModelSearchFood.Data.ItemOptions> item_options, String item_id) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "" + item_id);
        bundle.putString("item_quantity", "" + count);
        bundle.putString("ack", "123ADA");
        bundle.putSerializable("item_quoter", item_options);
        if (bottomSheetFragment == null)
            bottomSheetFragment = new OrderTypeFragment();
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(((ActivityForSearchFood) context).getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * Checks the user's cart before adding: it posts only the user id, and the reply is searched
     * for the given item id. Whether and with what quantity addToCart is called then depends on
     * that entry's stock fields.
     */
    public void mycart(final String userItemItd, final String type) {
        Log.v("tester", "tester" + type + "  " + userItemItd);
        try {
            AndroidNetworking.post("https://backend.example/app/api/my_cart")
                    .addBodyParameter("user_id", loginModel.getData().getUser_id())
                    .setTag("Parches_Code")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(Cart_Display_Model.class, new ParsedRequestListener<Cart_Display_Model>() {

                        @Override
                        public void onResponse(Cart_Display_Model response) {
                            ProjectUtils.pauseProgressDialog();
                            idMatched = false;
                            // This local list shadows the adapter's arrayList field inside the
                            // callback.
                            ArrayList<Cart_Display_Model.Data.Items_Array> arrayList = response.getData().getItems();
                            if (arrayList.size() != 0) {
                                for (int i = 0; i < arrayList.size(); i++) {
                                    if (arrayList.get(i).getItem_id().equals(userItemItd)) {
                                        idMatched = true;
                                        // An entry for the item with no max quantity adds nothing,
                                        // because idMatched is already true and the fallback below
                                        // is skipped.
                                        if (arrayList.get(i).getMax_quantity() != null){
                                            int cartQuantity = Integer.parseInt(arrayList.get(i).getItem_quantity());
                                            int maxQuantity = Integer.parseInt(arrayList.get(i).getMax_quantity());
                                            // The cart quantity plus the row count must fit the
                                            // max; for example, 2 in cart with count 3 and max 5
                                            // adds the item, while count 4 shows Out of Stock.
                                            if (cartQuantity + count <= maxQuantity) {
                                                ((ActivityForSearchFood) context).adapterSubCat.addToCart(userItemItd, "" + count, type);
                                            } else {
                                                Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                                            }
                                        }


                                    }
                                }
                            }
                            // Also runs when the cart is empty, so an item not yet in the cart is
                            // added without any stock check.
                            if (!idMatched) {
                                ((ActivityForSearchFood) context).adapterSubCat.addToCart(userItemItd, "" + count, type);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Failures show a fixed message, and the item is not added.
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
