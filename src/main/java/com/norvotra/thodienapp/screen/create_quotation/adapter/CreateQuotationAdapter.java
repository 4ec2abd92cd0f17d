/*
 * Shows a quotation as one scrolling list built from three lists: chosen products, warehouse
 * products and troubles, with a tappable title row placed before the troubles when there are any.
 * getItemViewType maps each adapter position to a row type and onCreateViewHolder picks a holder
 * for it. onBindViewHolder turns the position into an index into the matching list before the
 * holder fills its views. The holders change quantities or remove items directly in the shared
 * lists, redraw every row, and call the OnUpdatePriceListener so the owner can recompute totals.
 * Until setData supplies lists, all three are empty and the list shows nothing.
 */
package com.norvotra.thodienapp.screen.create_quotation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.screen.webview.avt.WebviewAvt;

import java.util.ArrayList;

public class CreateQuotationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing lists for the rows. setData stores the caller's lists by reference, so edits made by
     * the rows are visible to the caller through the getters below.
     */
    private ArrayList<Product> mListProduct = new ArrayList<>();
    private ArrayList<Trouble> mListTrouble = new ArrayList<>();
    private ArrayList<Product> mWarehouse = new ArrayList<>();

    /**
     * Row type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private final int TYPE_PRODUCT = 1;
    private final int TYPE_TROUBLE = 2;
    private final int TYPE_TITLE_NC = 3;
    private final int TYPE_WAREHOUSE = 4;


    /**
     * Told after a quantity change or removal made from a row. It may stay null: the increase and
     * decrease buttons check for that before calling it.
     */
    private OnUpdatePriceListener mOnUpdatePriceListener;

    public void setmOnUpdatePriceListener(OnUpdatePriceListener mOnUpdatePriceListener) {
        this.mOnUpdatePriceListener = mOnUpdatePriceListener;
    }

    public ArrayList<Product> getmWarehouse() {
        return mWarehouse;
    }

    /**
     * A null argument leaves the current list in place instead of clearing it, so passing null for
     * troubles keeps the old troubles. Non-null lists are assigned as given rather than copied,
     * and then every row is redrawn.
     */
    public void setData(ArrayList<Product> products, ArrayList<Trouble> troubles, ArrayList<Product> mWarehouse) {
        if (products != null) {
            this.mListProduct = products;
        }
        if (troubles != null) {
            this.mListTrouble = troubles;
        }
        if (mWarehouse != null) {
            this.mWarehouse = mWarehouse;
        }
        notifyDataSetChanged();
    }

    public ArrayList<Product> getmListProduct() {
        return mListProduct;
    }

    public ArrayList<Trouble> getmListTrouble() {
        return mListTrouble;
    }

    // Rows: products, then warehouse items, then a title row followed by the troubles
    @Override
    public int getItemViewType(int position) {
        // Example with 2 products, 1 warehouse item and 3 troubles: positions 0 to 1 are products,
        // 2 is warehouse, 3 (= 2 + 1) is the title, and 4 to 6 are troubles. The warehouse test is
        // skipped when that list is empty, and any position not matched earlier falls through to
        // TYPE_TROUBLE.
        return position < mListProduct.size() ? TYPE_PRODUCT
                : (!mWarehouse.isEmpty() && position < mListProduct.size() + mWarehouse.size()) ? TYPE_WAREHOUSE
                : (mListTrouble != null && !mListTrouble.isEmpty() && position == mListProduct.size() + mWarehouse.size()) ? TYPE_TITLE_NC
                : TYPE_TROUBLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Products, warehouse items and troubles all inflate the same item layout. Warehouse rows
        // differ only by the true flag, which shows the marker view and makes bindData read from
        // mWarehouse.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_PRODUCT:
                holder = new CreateProductHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quotation_items, parent, false), false);
                break;
            case TYPE_TITLE_NC:
                holder = new TitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_title_nguyencong, parent, false));
                break;
            case TYPE_TROUBLE:
                holder = new CreateTroubleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quotation_items, parent, false));
                break;
            case TYPE_WAREHOUSE:
                holder = new CreateProductHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quotation_items, parent, false), true);
                break;
            default:
                holder = new CreateTroubleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quotation_items, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        // The type is recomputed from the position so that the index arithmetic below follows the
        // same row order as getItemViewType.
        int viewType = getItemViewType(pos);

        switch (viewType) {
            case TYPE_PRODUCT:
                CreateProductHolder productHolder = (CreateProductHolder) holder;
                productHolder.bindData(pos);
                break;
            case TYPE_WAREHOUSE:
                CreateProductHolder warehouseHolder = (CreateProductHolder) holder;
                // Warehouse rows follow the products, so subtracting the product count gives the
                // index in mWarehouse. For example, with 2 products, position 2 binds
                // mWarehouse.get(0).
                warehouseHolder.bindData(pos - mListProduct.size());
                break;
            case TYPE_TROUBLE:
                // With 2 products and 1 warehouse item, position 4 binds trouble 4 - 2 - 1 - 1 =
                // 0.
                CreateTroubleHolder troubleHolder = (CreateTroubleHolder) holder;
                // the extra 1 skips the title row
                troubleHolder.bindData(pos - mListProduct.size() - 1 - mWarehouse.size());
                break;
            case TYPE_TITLE_NC:
                TitleHolder titleHolder = (TitleHolder) holder;
                // The title row's only behaviour is its click, which passes the context, the
                // origin_price_table string and the URL from PrefUtil.getPricePeopleUrl to
                // WebviewAvt.showWebview.
                titleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebviewAvt.showWebview(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.origin_price_table)
                                , PrefUtil.getPricePeopleUrl(holder.itemView.getContext()));
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts products and warehouse items, plus the troubles and one extra title row only when
        // troubles exist. For example, 2, 1 and 3 give 2 + 1 + 3 + 1 = 7, while 2, 1 and 0 give 3
        // with no title row.
        int total = 0;
        if (mListProduct != null) total += mListProduct.size();
        if (mWarehouse != null) total += mWarehouse.size();
        if (mListTrouble != null && !mListTrouble.isEmpty()) {
            total += mListTrouble.size() +1;
        }
        return total;
    }

    /**
     * Implemented by the adapter's owner to react after a row changes a quantity or removes an
     * item.
     */
    public interface OnUpdatePriceListener {
        void onUpdatePrice();
    }

    /**
     * Holds the title row. It binds no views and gets its click handler in onBindViewHolder.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for one Trouble, showing its name, price, quantity and an execution time range, with
     * plus, minus and delete buttons that edit mListTrouble.
     */
    public class CreateTroubleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.line)
        View line;

        @BindView(R.id.tv_name)
        HelveTextView tvName;
        @BindView(R.id.tv_price)
        HelveTextView tvPrice;
        @BindView(R.id.btn_delete)
        LinearLayout btnDelete;
        @BindView(R.id.tv_count)
        HelveTextView tvCount;
        @BindView(R.id.detail_layout)
        LinearLayout detailLayout;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.action_layout)
        View actionLayout;
        @BindView(R.id.btn_dsc)
        View btnDesc;
        @BindView(R.id.btn_asc)
        View btnAsc;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.tv_execution_time)
        TextView tvExecutionTime;

        public CreateTroubleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The shared layout's execution-time view is made visible for troubles, while product
            // rows hide it.
            tvExecutionTime.setVisibility(View.VISIBLE);


        }

        /**
         * pos is an index into mListTrouble, not an adapter position. Any exception during
         * binding, such as an out-of-range index, is caught and printed rather than propagated.
         */
        private void bindData(final int pos) {
            try {
                final Trouble trouble = mListTrouble.get(pos);
                tvName.setText(trouble.getName());
                tvPrice.setText(StringUtil.getPriceVND(trouble.getPrice()));
                tvCount.setText(String.format(itemView.getContext().getString(R.string.item_count), trouble.getQuantity()));
                // Both times scale with quantity. For example, min_time 30, max_time 45 and
                // quantity 2 are formatted as 60 and 90.
                tvExecutionTime.setText(String.format(itemView.getContext().getString(R.string.execution_time_format),
                        trouble.getMin_time() * trouble.getQuantity(),
                        trouble.getMax_time() * trouble.getQuantity()));
                ImageUtil.loadImage(itemView.getContext(), trouble.getIcon(), image, R.drawable.nguyen_cong, R.drawable.nguyen_cong);
                // Troubles come last in the list, so the last trouble index is also the last
                // row position.
                if (pos == mListTrouble.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                // Swiping and the quantity controls are switched on for every trouble row.
                swipeLayout.setSwipeEnabled(true);
                actionLayout.setVisibility(View.VISIBLE);
                count.setText(String.valueOf(trouble.getQuantity()));
                // Listeners are replaced on each bind and capture this trouble and pos, so a click
                // acts on the item bound here. Increasing has no upper limit for troubles.
                btnAsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trouble.setQuantity(trouble.getQuantity() + 1);
                        mListTrouble.set(pos, trouble);
                        notifyDataSetChanged();
                        if (mOnUpdatePriceListener != null) {
                            mOnUpdatePriceListener.onUpdatePrice();
                        }
                    }
                });
                btnDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Decreasing stops at 1, so a quantity of 1 stays 1. An item can only
                        // leave the list through the delete button.
                        if (trouble.getQuantity() > 1) {
                            trouble.setQuantity(trouble.getQuantity() - 1);
                            mListTrouble.set(pos, trouble);
                            notifyDataSetChanged();
                            if (mOnUpdatePriceListener != null) {
                                mOnUpdatePriceListener.onUpdatePrice();
                            }
                        }
                    }
                });
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Removes by list index and then redraws all rows. Any exception
                            // thrown while removing or notifying is caught and printed.
                            mListTrouble.remove(pos);
                            notifyItemRangeRemoved(pos, getItemCount());
                            notifyDataSetChanged();
                            mOnUpdatePriceListener.onUpdatePrice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row for one Product, used for both chosen products and warehouse items. isWarehouse decides
     * which list bindData and the buttons read and write.
     */
    public class CreateProductHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.line)
        View line;

        @BindView(R.id.tv_name)
        HelveTextView tvName;
        @BindView(R.id.tv_price)
        HelveTextView tvPrice;
        @BindView(R.id.btn_delete)
        LinearLayout btnDelete;
        @BindView(R.id.tv_count)
        HelveTextView tvCount;
        @BindView(R.id.detail_layout)
        LinearLayout detailLayout;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.action_layout)
        View actionLayout;
        @BindView(R.id.btn_dsc)
        View btnDesc;
        @BindView(R.id.btn_asc)
        View btnAsc;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.tv_execution_time)
        TextView tvExecutionTime;
        @BindView(R.id.view_marker)
        View warehouseMarker;

        private boolean isWarehouse;

        /**
         * Bind first so the fields exist. The execution-time view is then hidden, and the marker
         * view is shown only for warehouse rows.
         */
        public CreateProductHolder(View itemView, boolean isWarehouse) {
            super(itemView);
            this.isWarehouse = isWarehouse;
            ButterKnife.bind(this, itemView);
            tvExecutionTime.setVisibility(View.GONE);
            if (isWarehouse) {
                warehouseMarker.setVisibility(View.VISIBLE);
            } else {
                warehouseMarker.setVisibility(View.GONE);
            }
        }

        /**
         * pos indexes mWarehouse when isWarehouse is set, and mListProduct otherwise.
         */
        private void bindData(final int pos) {
            try {
                final Product product;
                if(isWarehouse) {
                    product = mWarehouse.get(pos);
                } else {
                    product = mListProduct.get(pos);
                }

                tvName.setText(product.getName());
                tvPrice.setText(StringUtil.getPriceVND(product.getPrice()));
                tvCount.setText(String.format(itemView.getContext().getString(R.string.item_count), product.getQuantity()));

                // Converts pos back to an adapter position to hide the divider on the last row
                // overall. With 2 products, 1 warehouse item and no troubles, warehouse index 0
                // becomes position 2, which equals 3 - 1, so its divider is hidden. When troubles
                // exist, product and warehouse rows always keep the divider.
                if ((isWarehouse ? pos + mListProduct.size() : pos) == getItemCount() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                // Without an image object the launcher icon is set directly. With one, the small
                // URL is loaded, with the launcher icon passed as both fallback drawables.
                if (product.getImage() != null) {
                    ImageUtil.loadImage(itemView.getContext(), product.getImage().getSmall_url(), image, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                } else {
                    image.setImageResource(R.mipmap.ic_launcher);
                }

                swipeLayout.setSwipeEnabled(true);
                actionLayout.setVisibility(View.VISIBLE);
                count.setText(String.valueOf(product.getQuantity()));
                // For example, a warehouse item whose getMaxCount is 3 and whose quantity is
                // already 3 ignores the tap. Chosen products have no cap.
                btnAsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // warehouse items cannot exceed the stock count
                        if (!isWarehouse || product.getQuantity() < product.getMaxCount()) {
                            product.setQuantity(product.getQuantity() + 1);
                            if(isWarehouse) {
                                mWarehouse.set(pos, product);
                            } else {
                                mListProduct.set(pos, product);
                            }
                            notifyDataSetChanged();
                            if (mOnUpdatePriceListener != null) {
                                mOnUpdatePriceListener.onUpdatePrice();
                            }
                        }
                    }
                });
                btnDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same lower bound of 1 as trouble rows, applied to whichever list this
                        // row belongs to.
                        if (product.getQuantity() > 1) {
                            product.setQuantity(product.getQuantity() - 1);
                            if(isWarehouse) {
                                mWarehouse.set(pos, product);
                            } else {
                                mListProduct.set(pos, product);
                            }
                            notifyDataSetChanged();
                            if (mOnUpdatePriceListener != null) {
                                mOnUpdatePriceListener.onUpdatePrice();
                            }
                        }
                    }
                });
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Removes from the list chosen by isWarehouse using the list index
                            // pos, then redraws all rows. Any exception is caught and printed.
                            if(isWarehouse) {
                                mWarehouse.remove(pos);
                            } else {
                                mListProduct.remove(pos);
                            }
                            notifyItemRangeRemoved(pos, getItemCount());
                            notifyDataSetChanged();
                            mOnUpdatePriceListener.onUpdatePrice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
