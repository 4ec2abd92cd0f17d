/*
 * Fills one row with a distributor's name and full address. Tapping the address opens the map at
 * its coordinates, and an optional button opens the order detail screen for the order set through
 * setmOrder. A missing distributor, or one without a positive id, hides the distributor section.
 * The one-argument constructor hides the view-order button, and the two-argument one shows it when
 * hasOrder is true.
 */
package com.norvotra.thodienapp.common.adapter.quotation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Distributor;
import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.util.MapsUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.screen.detail_orders.DetailOrdersAct;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DistributorHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_npp)
    HelveTextView tvNpp;
    @BindView(R.id.image_npp)
    ImageView imageNpp;
    @BindView(R.id.tv_distributor_name)
    HelveTextView tvDistributorName;
    @BindView(R.id.tv_distributor_address)
    HelveTextView tvDistributorAddress;
    @BindView(R.id.layout_npp)
    LinearLayout layoutNpp;
    @BindView(R.id.btn_view_order)
    View btnViewOrder;
    /**
     * The order handed to the detail screen; it is read only when the button is tapped, so it can
     * be set before or after bindData.
     */
    private Order mOrder;

    public void setmOrder(Order mOrder) {
        this.mOrder = mOrder;
    }

    public DistributorHolder(View itemView, boolean hasOrder) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if (hasOrder) {
            btnViewOrder.setVisibility(View.VISIBLE);
        }
    }

    public DistributorHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        btnViewOrder.setVisibility(View.GONE);
    }

    public void bindData(final Distributor distributor) {
        try {
            // A null distributor or an id of zero or less counts as no distributor; for example,
            // id 0 takes the else branch and hides both the label and the layout.
            if (distributor != null && distributor.getId() > 0) {
                tvNpp.setVisibility(View.VISIBLE);
                layoutNpp.setVisibility(View.VISIBLE);
                tvDistributorName.setText(distributor.getName());
                if (distributor.getAddress() != null) {
                    tvDistributorAddress.setText(distributor.getAddress().getFullAddress());
                } else {
                    // Set explicitly so a recycled row does not keep the previous distributor's
                    // address.
                    tvDistributorAddress.setText("");
                }
                tvDistributorAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The address is read again at tap time; with no address the tap does
                        // nothing.
                        if (distributor.getAddress() != null) {
                            MapsUtil.openGoogleMapsApp(itemView.getContext(), distributor.getAddress().getLatitude(),
                                    distributor.getAddress().getLongitude());
                        }
                    }
                });
                btnViewOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrder != null) {
                            ArrayList<Order> orders = new ArrayList<>();
                            orders.add(mOrder);
                            // The order is wrapped in a one-element list and posted as a sticky
                            // event before the activity starts; EventBus keeps sticky events, so a
                            // subscriber registering after launch still receives this list.
                            EventBus.getDefault().postSticky(orders);
                            itemView.getContext().startActivity(new Intent(itemView.getContext(), DetailOrdersAct.class));
                        }
                    }
                });
            } else {
                tvNpp.setVisibility(View.GONE);
                layoutNpp.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
