/*
 * Shows sub-category menu items in a RecyclerView, each with an image, name, price and a quantity
 * stepper, and sends the chosen quantity to the server cart. Tapping the image opens a full-screen
 * details dialog. Tapping the cart icon goes one of two ways. An item without options goes through
 * mycart, which first fetches the user's cart, checks the requested amount against the item's
 * max_quantity and only then calls addToCart. An item with options opens an OrderTypeFragment
 * bottom sheet instead. The stepper keeps its count in each item's counter_plus and counter_minus
 * fields, so a rebound row shows the same quantity. The type flag decides which host activity is
 * used and whether the order counter in SubCat is updated.
 */
package com.galvolia.ui.subcat.adaptersubcat;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.myordermodel.MyOrderModel;
import com.galvolia.data.model.subcatmodel.SubCategoryModel;
import com.galvolia.ui.home.ActivityForSearchFood;
import com.galvolia.ui.subcat.SubCat;
import com.galvolia.ui.subcat.ordertype.OrderTypeFragment;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomNoSizeText;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds SubCategoryModel.Data rows and also makes the cart network calls for them, so it needs a
 * Context that is the hosting activity.
 */
public class AdapterSubCat extends RecyclerView.Adapter<AdapterSubCat.ViewHolderSubCat> {

    /**
     * Created lazily on the first openBottomSheet call and reused afterwards, with its arguments
     * replaced on each open.
     */
    OrderTypeFragment bottomSheetFragment;
    String type;
    SharedPref sharedPref;
    LoginModel loginModel;
    private Context mContext;
    private ArrayList<SubCategoryModel.Data> data;
    private ArrayList<SubCategoryModel.Data> responseData;
    /**
     * Reset to false at the start of every my_cart response and set when any cart entry has the
     * requested item id.
     */
    boolean idMatched = false;
    private int userQ = 0;
    private int maxQ = 0;
    private String currencySymbol = "";
    private String myCartItemId = "";
    private RecyclerView.ViewHolder holder;

    private int position;
    ArrayList<MyOrderModel> total;
    /**
     * Items list from the most recent my_cart response.
     */
    private ArrayList<Cart_Display_Model.Data.Items_Array> cart_display_models;
    FragmentManager fragmentManager;
    ActivityForSearchFood activityForSearchFood;
    SubCat subCat;
    public static int cart_count;

    public class ViewHolderSubCat extends RecyclerView.ViewHolder
    {
        public CircleImageView iv_Subcatimages;
        public CustomTextviewBold tv_Subcatname, tv_Subcatprice, tv_minus, tv_plus;
        public ImageView iv_addToCart,addto_cartlist;
        public CustomTextSubHeader tv_quantity;

        public ViewHolderSubCat(View view) {
            super(view);
            iv_Subcatimages = view.findViewById(R.id.iv_Subcatimages);
            tv_Subcatname = view.findViewById(R.id.tv_Subcatname);
            tv_Subcatprice = view.findViewById(R.id.tv_Subcatprice);
            tv_minus = view.findViewById(R.id.tv_minus);
            tv_plus = view.findViewById(R.id.tv_plus);
            iv_addToCart = view.findViewById(R.id.iv_addToCart);
            tv_quantity = view.findViewById(R.id.tv_quantity);
            addto_cartlist=view.findViewById(R.id.addto_cartlist);
        }
    }

    /**
     * Sets neither host activity, so prices show without a symbol. The logged-in user is read from
     * SharedPref under "user_response".
     */
    public AdapterSubCat(Context mContext, ArrayList<SubCategoryModel.Data> data, String type) {
        this.mContext = mContext;
        this.data = data;
        this.type = type;
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
    }


    /**
     * Casts the context to the host activity chosen by type, so the context must really be that
     * activity or the cast throws ClassCastException.
     */
    public AdapterSubCat(Context mContext, ArrayList<SubCategoryModel.Data> data, String type, String currencySymbol) {
        this.mContext = mContext;
        this.data = data;
        this.type = type;
        this.currencySymbol = currencySymbol;
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
        // "123ADA" marks the adapter as used from the food search screen
        if (type.equals("123ADA")) {
            activityForSearchFood = (ActivityForSearchFood) mContext;
        } else {
            subCat = (SubCat) mContext;
        }

    }

    @NonNull
    @Override
    public ViewHolderSubCat onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view_one_list = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_subcat, viewGroup, false);
        return new ViewHolderSubCat(view_one_list);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderSubCat holder, final int position) {
        // One-element arrays let the anonymous listeners below change per-binding values.
        // counter[0] records whether finalItemQuantity has been copied yet for this binding.
        final int[] counter = {0};
        // Starts from the stored counter_plus but never below 1. An untouched item with
        // counter_plus 0 shows 1, and one stepped to 3 shows 3.
        final int[] quantity_count = {Math.max(1, data.get(position).getCounter_plus())};
        final SubCategoryModel.Data datamodel = data.get(position);
        holder.tv_quantity.setText(quantity_count[0] + "");
        // Minus is only offered once the quantity is above 1.
        holder.tv_minus.setVisibility(quantity_count[0] > 1 ? View.VISIBLE : View.INVISIBLE);
        Picasso.get().load("http://galvolia.example/" + datamodel.getItem_pic()).placeholder(R.drawable.placeholder).into(holder.iv_Subcatimages);
        holder.tv_Subcatname.setText(datamodel.getItem_name());
        // An empty base price means the item is sold by option, so the first option's price is
        // shown. Any failure reading the options, such as an empty list, leaves the price blank.
        if (datamodel.getItem_price().equalsIgnoreCase("")) {
            try {
                holder.tv_Subcatprice.setText(currencySymbol + datamodel.getItem_options().get(0).getItem_price());
            } catch (Exception e) {
                holder.tv_Subcatprice.setText("");
            }
        } else {
            holder.tv_Subcatprice.setText(currencySymbol + datamodel.getItem_price());
        }

        // Reuses the drawable Picasso already loaded instead of fetching it again. The label lists
        // the name and base price, then a header and one size-price line for each option.
        holder.iv_Subcatimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.editprofile_dialog);
                ImageView zoom_image = dialog.findViewById(R.id.zoomprofiledialog);
                CustomNoSizeText tv_dialog_PriceLabel = dialog.findViewById(R.id.tvPrice);
                CustomNoSizeText tv_dialog_descLabel = dialog.findViewById(R.id.tvDetails);
                tv_dialog_PriceLabel.setText("");
                zoom_image.setImageDrawable(holder.iv_Subcatimages.getDrawable());
                tv_dialog_PriceLabel.setText(datamodel.getItem_name() + "");
                tv_dialog_PriceLabel.append(" in just -   " + datamodel.getItem_price() + currencySymbol + "  \n");
                for (int i = 0; i < datamodel.getItem_options().size(); i++) {
                    if (i == 0) {
                        tv_dialog_PriceLabel.append("\nSize available in-\n");
                    }
                    tv_dialog_PriceLabel.append(datamodel.getItem_options().get(i).getItem_size() + "-" + datamodel.getItem_options().get(i).getItem_price() + " " + currencySymbol + "  \n");
                }
                tv_dialog_descLabel.append("\n" + datamodel.getItem_desc() + "");
                dialog.show();
            }
        });

        // Quantity is read from the visible text. No options sends size "single" through mycart.
        // With options, the type flag is passed as an extra vararg only on the search screen, and
        // openBottomSheet detects it by argument count. The spin animation is cleared after 500
        // ms.
        holder.iv_addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                holder.iv_addToCart.startAnimation(myAnim);
                if (datamodel.getItem_options().size() == 0) {
                    mycart(datamodel.getItem_id(), holder.tv_quantity.getText().toString(), "single");
                } else {
                    if (type.equals("123ADA")) {
                        openBottomSheet(datamodel.getItem_options(), datamodel.getItem_id(), holder.tv_quantity.getText().toString(), type);

                    } else {
                        openBottomSheet(datamodel.getItem_options(), datamodel.getItem_id(), holder.tv_quantity.getText().toString());
                    }
                }
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                holder.iv_addToCart.clearAnimation();
                            }
                        },
                        500);
            }
        });

        holder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lowers the count only while it is above 1 and writes the result to both counters
                // so they stay equal. For example, 3 becomes 2. At 1 or below the button is
                // hidden, and the unchanged counter value is still copied into quantity_count.
                int counter_minus = data.get(position).getCounter_minus();
                if (counter_minus > 1) {
                    counter_minus--;
                    data.get(position).setCounter_minus(counter_minus);
                    data.get(position).setCounter_plus(counter_minus);
                    holder.tv_quantity.setText(counter_minus + "");
                } else {
                    holder.tv_minus.setVisibility(View.INVISIBLE);
                }
                quantity_count[0] = counter_minus;
            }
        });

        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the first plus tap of this binding, the item's stock (item_quantity) is
                // copied into finalItemQuantity, which caps the stepper.
                if (counter[0] == 0) {
                    counter[0] = 1;
                    datamodel.setFinalItemQuantity(datamodel.getItem_quantity());
                }
                // Allows a step while the current quantity is below stock. With stock 5, quantity
                // 4 passes (4 <= 4) and quantity 5 shows the toast. A non-numeric stock makes
                // parseInt throw NumberFormatException.
                if (quantity_count[0] <= Integer.parseInt(datamodel.getFinalItemQuantity()) - 1) {
                    int counter_plus = data.get(position).getCounter_plus();
                    // The minus button comes back whenever the count is about to move past 1.
                    if (counter_plus > 1 || quantity_count[0] == 1) {
                        holder.tv_minus.setVisibility(View.VISIBLE);
                    }
                    // An untouched item has counter_plus 0 while showing 1. So 0 becomes 1 and is
                    // bumped again to 2, and the first tap shows 2 instead of repeating 1.
                    counter_plus++;
                    if (counter_plus == 1) counter_plus++;

                    data.get(position).setCounter_plus(counter_plus);
                    data.get(position).setCounter_minus(counter_plus);
                    holder.tv_quantity.setText(counter_plus + "");
                    quantity_count[0] = counter_plus;
                } else {
                    Toast.makeText(mContext, "Out of Stock !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    // Three arguments (with the type flag) means the sheet is opened from the search screen
    private void openBottomSheet(ArrayList<SubCategoryModel.Data.ItemOptions> item_options, String... data) {

        // The fragment reads item_id and item_quantity, plus "ack" holding the type flag when
        // opened from search. The options list travels serialized under "item_quoter".
        Bundle bundle = new Bundle();
        boolean fromSearch = false;
        Log.v("AS", data.length + "");
        if (data.length == 3) {
            fromSearch = true;
            bundle.putString("item_id", data[0] + "");
            bundle.putString("item_quantity", data[1] + "");
            bundle.putString("ack", data[2] + "");
        } else {
            bundle.putString("item_id", data[0] + "");
            bundle.putString("item_quantity", data[1] + "");
        }
        bundle.putSerializable("item_quoter", item_options);
        if (bottomSheetFragment == null) {
            bottomSheetFragment = new OrderTypeFragment();
        }
        bottomSheetFragment.setArguments(bundle);
        // Uses the fragment manager of whichever host activity the constructor stored.
        if (fromSearch) {
            bottomSheetFragment.show(activityForSearchFood.getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {
            bottomSheetFragment.show(subCat.getSupportFragmentManager(), bottomSheetFragment.getTag());
        }
    }


    /**
     * Checks the user's current cart before adding. Only this path enforces max_quantity, and the
     * option path through the bottom sheet does not pass through it.
     */
    public void mycart(String userItemItd, String userItemQuantity, String size) {
        try {
            AndroidNetworking.post("https://galvolia.example/api/my_cart")
                    .addBodyParameter("user_id", loginModel.getData().getUser_id())
                    .setTag("my_cart")
                    .setPriority(Priority.LOW)
                    .build().getAsObject(Cart_Display_Model.class, new ParsedRequestListener<Cart_Display_Model>() {
                @Override
                public void onResponse(Cart_Display_Model response) {
                    ProjectUtils.pauseProgressDialog();
                    idMatched = false;
                    cart_display_models = response.getData().getItems();
                    // An empty cart cannot hold the item, so it is added straight away.
                    if (cart_display_models.size() != 0) {
                        for (int i = 0; i < cart_display_models.size(); i++) {
                            // A matching entry needs a max_quantity, a current amount within it,
                            // and room for the request. With max 5 and 3 in the cart, a request of
                            // 2 gives 5 <= 5 and is added, while 3 gives 6 and shows Out of Stock.
                            // Each matching entry is checked separately and can call addToCart on
                            // its own.
                            if (cart_display_models.get(i).getItem_id().equals(userItemItd)) {
                                idMatched = true;
                                if (cart_display_models.get(i).getMax_quantity() != null) {
                                    if (Integer.parseInt(cart_display_models.get(i).getItem_quantity()) <= Integer.parseInt(cart_display_models.get(i).getMax_quantity())) {
                                        if (Integer.parseInt(userItemQuantity) + Integer.parseInt(cart_display_models.get(i).getItem_quantity()) <= Integer.parseInt(cart_display_models.get(i).getMax_quantity())) {
                                            addToCart(userItemItd, userItemQuantity, size);
                                        } else {
                                            Toast.makeText(mContext, "Out of Stock", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mContext, "Out of Stock", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "Out of Stock", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // No entry had this id, so it is a new line in the cart and no limit check
                        // applies.
                        if (!idMatched) {
                            addToCart(userItemItd, userItemQuantity, size);
                        }
                    } else {
                        addToCart(userItemItd, userItemQuantity, size);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the user from SharedPref instead of using the field and posts user, item, size and
     * quantity as form fields. The response is parsed by hand as JSON.
     */
    public void addToCart(String item_id, String quantity, String size) {
        LoginModel loginModel = sharedPref.getUser("user_response");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", loginModel.getData().getUser_id());
        map.put("item_id", item_id);
        map.put("size", size);
        map.put("item_quantity", quantity);
        Log.v("ASASAS", map.toString());

        AndroidNetworking.post("https://galvolia.example/api/add_to_cart")
                .addBodyParameter(map)
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                ProjectUtils.pauseProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server sends status as a string, so success is the exact text "true".
                    if (jsonObject.getString("status").equals("true")) {
                        // Only SubCat has the static order counter, so it is refreshed with the
                        // server's cart_count only when the adapter is not on the search screen.
                        // Either way the server message is toasted.
                        if (!type.equals("123ADA")) {
                            SubCat.tv_order_count.setText(jsonObject.getString("cart_count"));
                        }
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProjectUtils.pauseProgressDialog();
                }
            }

            @Override
            public void onError(ANError anError) {
                ProjectUtils.pauseProgressDialog();
                Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // The list is the caller's own instance, assigned in the constructor, so changes the
        // caller makes show here once the adapter is notified.
        return data.size();
    }
}
