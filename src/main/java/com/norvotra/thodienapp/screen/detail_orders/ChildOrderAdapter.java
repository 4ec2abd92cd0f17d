/*
 * RecyclerView adapter that lays out one order: a distributor row, a fixed title row, then one row
 * per product. View types are chosen by position, and onBindViewHolder casts each holder back to
 * the class created for that type. The product holders read products straight from the shared
 * mOrder, so the row count and the bound data both come from the same object.
 */
package com.norvotra.thodienapp.screen.detail_orders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.adapter.quotation.DistributorHolder;
import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;

public class ChildOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type values differ from 0, the base adapter's default type, which marks product rows.
     */
    private final int TYPE_DISTRIBUTOR = 1;
    private final int TYPE_TITLE = 2;
    private Order mOrder;

    public ChildOrderAdapter(Order mOrder) {
        this.mOrder = mOrder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first two positions have their own types; every later position falls through to
        // the default type and gets a ProductHolder.
        if (position == 0)
            return TYPE_DISTRIBUTOR;
        else if (position == 1)
            return TYPE_TITLE;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same type checks as onBindViewHolder, so each cast there matches the holder created
        // here.
        return viewType == TYPE_DISTRIBUTOR ? new DistributorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distributor, parent, false)) :
                (viewType == TYPE_TITLE) ? new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_nguyencong, parent, false)) :
                        new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DISTRIBUTOR) {
            DistributorHolder distributorHolder = (DistributorHolder) holder;
            distributorHolder.bindData(mOrder.getDistributor());
        } else if (getItemViewType(position) == TYPE_TITLE) {
            // the title row is static and has nothing to bind
        } else {
            ProductHolder productHolder = (ProductHolder) holder;
            // The two header rows are subtracted: position 2 binds product 0, position 4 binds
            // product 2.
            productHolder.bindData(position - 2);
        }
    }

    @Override
    public int getItemCount() {
        // Example: an order with 3 products gives 5 rows. A null order or a null product list
        // gives 0 rows, so even the distributor row is hidden.
        return mOrder != null && mOrder.getProducts() != null ? 2 + mOrder.getProducts().size() : 0;
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_name)
        HelveTextView tvName;
        @BindView(R.id.tv_price)
        HelveTextView tvPrice;
        @BindView(R.id.tv_count)
        HelveTextView tvCount;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.action_layout)
        View actionLayout;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.tv_execution_time)
        TextView tvExecutionTime;

        public ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Product rows here are read-only, so the execution time, the swipe and the swipe
            // actions are switched off once per holder.
            tvExecutionTime.setVisibility(View.GONE);
            swipeLayout.setSwipeEnabled(false);
            actionLayout.setVisibility(View.GONE);
        }

        private void bindData(int pos) {
            try {
                final Product product = mOrder.getProducts().get(pos);
                tvName.setText(product.getName());
                tvPrice.setText(StringUtil.getPriceVND(product.getPrice()));
                tvCount.setText(String.format(itemView.getContext().getString(R.string.item_count), product.getQuantity()));
                // The divider is hidden only under the last product and set visible otherwise,
                // because recycled holders keep the last state they were given.
                if (pos == mOrder.getProducts().size() - 1) {
                    line.setVisibility(View.GONE);
                } else line.setVisibility(View.VISIBLE);
                // With no image the launcher icon is shown; it is also passed as the placeholder
                // and error image of the load.
                if (product.getImage() != null)
                    ImageUtil.loadImage(itemView.getContext(), product.getImage().getSmall_url(),
                            image, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                else image.setImageResource(R.mipmap.ic_launcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses the title layout with its price table hidden and a fixed caption set once when the
     * holder is created.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.price_table).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_title)).setText(R.string.danh_muc_vat_tu);
        }
    }
}
