/*
 * Shows a request's orders, each as a titled section using the same item_quotation_session layout
 * as the genres. Binding a section installs a new ChildOrderAdapter built from that order, which
 * fills the section's inner list.
 */
package com.norvotra.thodienapp.screen.detail_orders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Order;

import java.util.ArrayList;

/**
 * The orders of a request's quotation, one section per order listing its distributor and
 * products through a ChildOrderAdapter.
 */
public class DetailOrdersAdapter extends RecyclerView.Adapter<DetailOrdersAdapter.OrderHolder> {

    /**
     * Null until setmListOrders is called; getItemCount treats null as no orders.
     */
    private ArrayList<Order> mListOrders;

    public void setmListOrders(ArrayList<Order> orders) {
        mListOrders = orders;
        notifyDataSetChanged();
    }

    /**
     * Returns the list that was set, which can be null.
     */
    public ArrayList<Order> getmListOrders() {
        return mListOrders;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_session, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        Order order = mListOrders.get(position);
        // The title is the trans_order string followed by the order id, for example id 42 gives
        // "#42" after that text.
        holder.tvTitle.setText(holder.itemView.getContext().getString(R.string.trans_order) + " #" + order.getId());
        // A new child adapter on every bind, so a recycled section shows only the order it is
        // bound to.
        holder.recyclerView.setAdapter(new ChildOrderAdapter(order));
    }

    @Override
    public int getItemCount() {
        return mListOrders != null ? mListOrders.size() : 0;
    }

    public class OrderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public OrderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder; only the adapter changes on rebind.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
