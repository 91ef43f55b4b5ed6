/*
 * Shows a list of orders in a RecyclerView, one adapter_delivery row per ModelHistory.Data entry.
 * Each row holds the order id prefixed by "Order #", the order status and the paid amount. The
 * adapter reads the list it was given directly, and the list must be non-null because getItemCount
 * calls size on it.
 */
package com.galvolia.ui.delivery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvolia.R;
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.utils.wizets.CustomTextview;

import java.util.ArrayList;

public class Delivery_Adaptor extends RecyclerView.Adapter<Delivery_Adaptor.ViewHolder> {

    private ArrayList<ModelHistory.Data> modelHistories;
    private Context mContext;

    public Delivery_Adaptor(ArrayList<ModelHistory.Data> modelHistories, Context mContext, ModelHistory modelHistory) {
        this.modelHistories = modelHistories;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_delivery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelHistory.Data order = modelHistories.get(position);
        // For example an order id of "42" shows as "Order #42", and a null id shows as "Order
        // #null".
        holder.tv_order_id.setText("Order #" + order.getOrder_id());
        holder.tv_order_status.setText(order.getOrder_status());
        holder.tv_amount.setText(order.getPayment_amount());
    }

    @Override
    public int getItemCount() {
        return modelHistories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextview tv_order_id, tv_order_status, tv_amount;

        /**
         * Looks up the three text views once per holder so each bind reuses them instead of
         * searching the row again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_id = itemView.findViewById(R.id.tv_order_id);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
