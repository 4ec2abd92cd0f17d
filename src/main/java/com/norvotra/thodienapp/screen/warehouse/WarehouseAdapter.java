/*
 * Shows a warehouse list in a RecyclerView: a header row with a count, then either product rows or
 * refund request rows, with a distributor row at the end in some modes. The WarehouseType given to
 * the constructor picks which list is read and which holder type is inflated. mIsCreating switches
 * product rows between a checkbox selection mode and an editing mode with quantity buttons and
 * swipe to delete. Setters replace state and refresh the whole list, and listeners report
 * selection validity, deletions, distributor selection and request taps back to the caller.
 * Adapter positions after the header are shifted down by one to get list indexes.
 */
package com.norvotra.thodienapp.screen.warehouse;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Distributor;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.RefundRequest;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveButton;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;

import java.util.ArrayList;
import java.util.Date;

public class WarehouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes for the header and distributor rows. Every other row takes the default type
     * 0 from super and becomes a product or order row depending on mWarehouseType.
     */
    private static final int TYPE_HEADER = 100;
    private static final int TYPE_DISTRIBUTOR = 102;
    /**
     * Source rows for MY_WAREHOUSE and DETAIL_REQUEST; every other type reads mRequests instead.
     */
    private ArrayList<Product> mProducts = new ArrayList<>();
    private ArrayList<RefundRequest> mRequests = new ArrayList<>();
    private WarehouseType mWarehouseType = WarehouseType.MY_WAREHOUSE;
    private RefundRequest.RequestReturnState mRequestReturnState;
    /**
     * Products ticked in selection mode. getmSelectedProducts hands out this same list, so the
     * caller sees changes made by checkbox clicks.
     */
    private ArrayList<Product> mSelectedProducts = new ArrayList<>();
    private OnUpdateListener mOnUpdateListener;
    private Distributor mDistributor;
    private OnViewRequestListener mOnViewRequestListener;
    /**
     * When true, product rows hide checkboxes and show quantity controls with swipe to delete.
     * getItemCount also adds a distributor row for the product-based types.
     */
    private boolean mIsCreating;

    private OnSelectDistributorClickListener mDistributorClickListener;
    private CreateAvailableListener mCreateAvailableListener;

    public void setmOnUpdateListener(OnUpdateListener mOnUpdateListener) {
        this.mOnUpdateListener = mOnUpdateListener;
    }

    public void setmOnViewRequestListener(OnViewRequestListener onViewRequestListener) {
        this.mOnViewRequestListener = onViewRequestListener;
    }

    public void setmRequestReturnState(RefundRequest.RequestReturnState state) {

        this.mRequestReturnState = state;
        notifyDataSetChanged();
    }

    public ArrayList<Product> getmSelectedProducts() {
        return mSelectedProducts;
    }

    public WarehouseAdapter(WarehouseType type) {
        this.mWarehouseType = type;
    }

    public void setmDistributorClickListener(OnSelectDistributorClickListener mDistributorClickListener) {
        this.mDistributorClickListener = mDistributorClickListener;
    }

    public void setmCreateAvailableListener(CreateAvailableListener mCreateAvailableListener) {
        this.mCreateAvailableListener = mCreateAvailableListener;
    }

    /**
     * A non-null distributor swaps the select button for its details on the distributor row; null
     * brings the button back.
     */
    public void setmDistributor(Distributor distributor) {

        this.mDistributor = distributor;
        notifyDataSetChanged();
    }

    public void setmIsCreating(boolean mIsCreating) {
        this.mIsCreating = mIsCreating;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference and refreshes. A null list is allowed: the header then
     * counts zero and no request rows are shown.
     */
    public void setmRequests(ArrayList<RefundRequest> mRequests) {
        this.mRequests = mRequests;
        notifyDataSetChanged();
    }

    /**
     * Starts a fresh selection so no product stays selected across data sets. A list obtained
     * earlier from getmSelectedProducts is no longer updated after this.
     */
    public void setmProducts(ArrayList<Product> mProducts) {

        this.mSelectedProducts = new ArrayList<>();
        this.mProducts = mProducts;
        notifyDataSetChanged();
    }

    public Distributor getmDistributor() {
        return mDistributor;
    }

    public ArrayList<Product> getmProducts() {
        return mProducts;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. The last position is the distributor row only when
        // creating or in DETAIL_REQUEST. For example, creating with 3 products gives 5 rows: the
        // header at 0, products at 1 to 3, and the distributor at 4.
        return position == 0 ? TYPE_HEADER : (!mIsCreating && (mWarehouseType != WarehouseType.DETAIL_REQUEST) || position != getItemCount() - 1) ?

                super.getItemViewType(position) : TYPE_DISTRIBUTOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Default rows become product holders for the two product-based types and order holders
        // for the rest. This choice must match the cast made in onBindViewHolder.
        return viewType == TYPE_HEADER ? new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warehouse_header, parent, false)) :
                viewType == TYPE_DISTRIBUTOR ? new DistributorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distributor_select, parent, false)) :
                        (mWarehouseType == WarehouseType.MY_WAREHOUSE || mWarehouseType == WarehouseType.DETAIL_REQUEST) ? new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_items, parent, false)) :
                                new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_warehouse, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the current state rather than read from the holder, so it
        // relies on the same state as when the holder was created.
        switch (getItemViewType(position)) {

            case TYPE_HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;

                headerHolder.bindData();
                break;

            case TYPE_DISTRIBUTOR:
                DistributorHolder distributorHolder = (DistributorHolder) holder;

                distributorHolder.bindData();
                break;

            default:

                if (mWarehouseType == WarehouseType.MY_WAREHOUSE || mWarehouseType == WarehouseType.DETAIL_REQUEST) {
                    ProductHolder productHolder = (ProductHolder) holder;

                    // Subtracting one skips the header, turning the adapter position into a list
                    // index.
                    productHolder.bindData(position - 1);
                } else {
                    OrderHolder orderHolder = (OrderHolder) holder;

                    orderHolder.bindData(position - 1);
                }
                break;

        }
    }

    @Override
    public int getItemCount() {

        // The count is the list size plus one for the header, plus one more for the distributor
        // row when creating or in DETAIL_REQUEST. For example, MY_WAREHOUSE not creating with 4
        // products gives 5 rows. With a null list only the header row remains.
        if (mWarehouseType == WarehouseType.MY_WAREHOUSE || mWarehouseType == WarehouseType.DETAIL_REQUEST) {
            if (mProducts != null) {

                return (mIsCreating || mWarehouseType == WarehouseType.DETAIL_REQUEST) ? mProducts.size() + 2 : mProducts.size() + 1;
            }
        } else {
            if (mRequests != null) {
                return mRequests.size() + 1;
            }
        }
        return 1;
    }

    protected class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader;
        private View noData;
        private TextView tvState;
        private View headerLayout;

        public HeaderHolder(View itemView) {
            super(itemView);

            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
            noData = itemView.findViewById(R.id.no_data);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            headerLayout = itemView.findViewById(R.id.header_layout);
        }

        /**
         * Takes the count from the same list chosen by type as getItemCount, counting a null list
         * as zero. The count fills the type's format string and decides whether the no-data view
         * shows.
         */
        private void bindData() {

            int count = 0;
            if (mWarehouseType == WarehouseType.MY_WAREHOUSE || mWarehouseType == WarehouseType.DETAIL_REQUEST) {

                if (mProducts != null) {

                    count = mProducts.size();
                }
            } else {

                if (mRequests != null) {

                    count = mRequests.size();
                }
            }

            tvHeader.setText(String.format(itemView.getContext().getString(mWarehouseType.getText()), count));

            if (count == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }

            // The state label appears only for DETAIL_REQUEST with a known state. DENIED gets the
            // alternative background and white text, and every other state gets the blue and gray
            // scheme. Both branches set every color because RecyclerView reuses holders.
            if (mRequestReturnState != null && mWarehouseType == WarehouseType.DETAIL_REQUEST) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(mRequestReturnState.getText());

                if (mRequestReturnState == RefundRequest.RequestReturnState.DENIED) {
                    headerLayout.setBackgroundResource(R.drawable.baogia_bg_2);
                    tvHeader.setTextColor(Color.WHITE);
                    tvState.setTextColor(Color.WHITE);
                } else {
                    tvHeader.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blue));
                    headerLayout.setBackgroundResource(R.drawable.baogia_bg_1);
                    tvState.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
                }
            } else {
                tvState.setVisibility(View.GONE);
            }
        }
    }

    protected class DistributorHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_header)
        MyriadTextView tvHeader;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_name)
        HelveTextView tvName;
        @BindView(R.id.tv_address)
        HelveTextView tvAddress;
        @BindView(R.id.tv_phone)
        HelveTextView tvPhone;
        @BindView(R.id.distributor_layout)
        LinearLayout distributorLayout;
        @BindView(R.id.btn_select)
        HelveButton btnSelect;

        public DistributorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * With a distributor set, its avatar, name, address and phone replace the select button.
         * Without one, the button is shown and forwards taps to mDistributorClickListener.
         * Exceptions thrown while filling the views are caught and printed, leaving the row partly
         * filled.
         */
        private void bindData() {

            try {
                if (mDistributor != null) {
                    btnSelect.setVisibility(View.GONE);
                    distributorLayout.setVisibility(View.VISIBLE);

                    if (mDistributor.getAvatar() != null) {
                        ImageUtil.loadImage(itemView.getContext(), mDistributor.getAvatar().getSmall_url(), image);
                    }

                    tvName.setText(mDistributor.getName());
                    tvAddress.setText(mDistributor.getAddress().getFullAddress());

                    tvPhone.setText(String.format(itemView.getContext().getString(R.string.phone_number_format), mDistributor.getPhoneNumber()));
                } else {
                    btnSelect.setVisibility(View.VISIBLE);
                    distributorLayout.setVisibility(View.GONE);

                    btnSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDistributorClickListener != null) {

                                mDistributorClickListener.onSelectClick();
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected class ProductHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_name)
        HelveTextView tvName;
        @BindView(R.id.tv_price)
        HelveTextView tvPrice;
        @BindView(R.id.tv_count)
        HelveTextView tvCount;
        @BindView(R.id.btn_asc)
        View btnAsc;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.btn_dsc)
        View btnDesc;
        @BindView(R.id.btn_delete)
        LinearLayout btnDelete;
        @BindView(R.id.surface_view)
        RelativeLayout surfaceView;
        @BindView(R.id.action_layout)
        View actionLayout;
        @BindView(R.id.detail_layout)
        LinearLayout detailLayout;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.tv_execution_time)
        TextView tvExecutionTime;

        /**
         * Bottom margin given only to the last product row so the list ends with a gap.
         */
        private int margin;

        /**
         * Checkbox visibility is set when the holder is created and set again on every bind from
         * mIsCreating and the type.
         */
        public ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvExecutionTime.setVisibility(View.GONE);
            int padding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);

            // The divider and row layout params are changed in place: the divider loses its left
            // margin, and the row gets side margins and inner padding equal to default_padding.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
            surfaceView.setPadding(padding, padding, padding, padding);
            params.leftMargin = 0;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.setMargins(padding, 0, padding, 0);
            itemView.setBackgroundColor(Color.WHITE);

            this.checkBox.setVisibility(mIsCreating ? View.GONE : View.VISIBLE);
            if (mWarehouseType == WarehouseType.DETAIL_REQUEST) {
                this.checkBox.setVisibility(View.GONE);
            }

            margin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);
        }

        private void bindData(final int pos) {

            try {
                // Both branches set bottomMargin because a recycled holder may still carry the
                // last row's margin.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // pos is a product index, so it is compared with the product count rather than
                // getItemCount(), which includes the header and possibly the distributor row.
                if (pos == mProducts.size() - 1) {
                    params.bottomMargin = margin;
                } else {
                    params.bottomMargin = 0;
                }

                final Product product = mProducts.get(pos);

                tvName.setText(product.getName());
                tvPrice.setText(StringUtil.getPriceVND(product.getPrice()));
                tvCount.setText(String.format(itemView.getContext().getString(R.string.item_count), product.getQuantity()));
                if (product.getImage() != null) {
                    ImageUtil.loadImage(itemView.getContext(), product.getImage().getSmall_url(), image, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                } else {
                    image.setImageResource(R.mipmap.ic_launcher);
                }

                // Hides the divider only under the last product.
                if (pos == mProducts.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                // Swipe to delete works only while creating. The checkbox is hidden while creating
                // and in DETAIL_REQUEST, matching the constructor.
                swipeLayout.setSwipeEnabled(mIsCreating);
                checkBox.setVisibility(mIsCreating || mWarehouseType == WarehouseType.DETAIL_REQUEST ? View.GONE : View.VISIBLE);


                // Tapping anywhere on the row toggles the checkbox, which in selection mode runs
                // the listener set below.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
                if (!mIsCreating) {
                    // The listener is attached before setChecked restores the state, so the
                    // listener also runs during binding. Add is guarded by contains, so a product
                    // already in the selection is not added again.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                            // The first check fills maxCount from the current quantity while
                            // maxCount is still 0; that value later caps the plus button in
                            // creating mode. Unchecking removes the product only if it is present.
                            if (isChecked) {
                                if (product.getMaxCount() == 0) product.setMaxCount(product.getQuantity());
                                if (!mSelectedProducts.contains(product)) mSelectedProducts.add(product);
                            } else {
                                if (mSelectedProducts.contains(product)) {
                                    mSelectedProducts.remove(product);
                                }
                            }

                            if (mCreateAvailableListener != null) {

                                // Reports whether at least one product is selected; for example,
                                // it reports false after the last ticked product is unchecked.
                                mCreateAvailableListener.onCreateValid(mSelectedProducts != null ? !mSelectedProducts.isEmpty() : false);
                            }
                        }
                    });

                    // Restores the tick from the selection so a reused holder does not show
                    // another product's state.
                    checkBox.setChecked(mSelectedProducts.contains(product));
                }
                // In creating mode the quantity can move between 1 and maxCount. For example,
                // quantity 2 with maxCount 3 allows one press of plus and one press of minus.
                if (mIsCreating) {
                    actionLayout.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(product.getQuantity()));

                    btnAsc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (product.getQuantity() < product.getMaxCount()) {
                                product.setQuantity(product.getQuantity() + 1);
                                // The product is changed in place and stored back at the same
                                // index. The full refresh then redraws the count text.
                                mProducts.set(pos, product);
                                notifyDataSetChanged();
                            }
                        }
                    });

                    btnDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (product.getQuantity() > 1) {
                                product.setQuantity(product.getQuantity() - 1);
                                mProducts.set(pos, product);
                                notifyDataSetChanged();
                            }
                        }
                    });

                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                // Removes the row by the index captured at bind time, then
                                // refreshes the whole list and calls mOnUpdateListener so the
                                // caller can react to the smaller list. Exceptions here are
                                // printed, not thrown.
                                mProducts.remove(pos);
                                notifyItemRangeRemoved(pos, getItemCount());
                                notifyDataSetChanged();
                                if (mOnUpdateListener != null) {

                                    mOnUpdateListener.onUpdate();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {

                    // Outside creating mode the quantity controls stay hidden.
                    actionLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    protected class OrderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_name)
        HelveTextView tvName;
        @BindView(R.id.tv_address)
        HelveTextView tvAddress;
        @BindView(R.id.tv_total)
        HelveTextView tvTotal;
        @BindView(R.id.tv_total_price)
        HelveTextView tvTotalPrice;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_view_more)
        View btnViewDetail;
        @BindView(R.id.tv_time)
        HelveTextView tvTime;

        /**
         * default_padding, used as the bottom margin of the last request row.
         */
        private int padding;

        public OrderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            padding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);
        }

        private void bindData(int pos) {

            try {

                final RefundRequest refundRequest = mRequests.get(pos);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (pos == mRequests.size() - 1) {
                    params.bottomMargin = padding;
                } else {
                    params.bottomMargin = 0;
                }

                // Image, name and address are set only when the request has a distributor. A
                // missing avatar shows the launcher icon, and a missing address shows an empty
                // string.
                if (refundRequest.getDistributor() != null) {

                    if (refundRequest.getDistributor().getAvatar() != null) {
                        ImageUtil.loadImage(itemView.getContext(), refundRequest.getDistributor().getAvatar().getSmall_url(), image);
                    } else {
                        image.setImageResource(R.mipmap.ic_launcher);
                    }

                    tvName.setText(refundRequest.getDistributor().getName());
                    tvAddress.setText(refundRequest.getDistributor().getAddress() != null ? refundRequest.getDistributor().getAddress().getFullAddress() : "");

                }

                // createdAt is multiplied by 1000, so it is read as seconds and turned into
                // milliseconds for Date.
                tvTime.setText(StringUtil.DATE_TIME_FORMAT.format(new Date(refundRequest.getCreatedAt() * 1000L)));

                // Sums quantities, and price times quantity, over the request's products. For
                // example, prices 10000 with quantity 3 and 5000 with quantity 2 give 5 items and
                // 40000. Each line total is converted to long before it is added.
                int proCount = 0;
                long priceTotal = 0;
                if (refundRequest.getProducts() != null) {

                    for (Product product : refundRequest.getProducts()) {

                        proCount += product.getQuantity();
                        priceTotal += (long) (product.getPrice() * product.getQuantity());
                    }
                }

                tvTotal.setText(String.format(itemView.getContext().getString(R.string.product_total_format), proCount));
                tvTotalPrice.setText(String.format(itemView.getContext().getString(R.string.price_refund_format), StringUtil.getPriceVNDFull(priceTotal)));

                RefundRequest.RequestReturnState state = refundRequest.getState();

                // setSelected gives every state except DENIED the selected look of the label.
                tvState.setSelected(state != RefundRequest.RequestReturnState.DENIED);
                tvState.setText(state.getText());

                // Both the view-more button and the whole row pass the same request to
                // mOnViewRequestListener.
                btnViewDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnViewRequestListener != null) {
                            mOnViewRequestListener.onViewRequest(refundRequest);
                        }
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnViewRequestListener != null) {

                            mOnViewRequestListener.onViewRequest(refundRequest);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives, after each checkbox change, whether the selection is non-empty.
     */
    public interface CreateAvailableListener {
        void onCreateValid(boolean isValid);
    }

    /**
     * Called after a product row is deleted in creating mode.
     */
    public interface OnUpdateListener {
        void onUpdate();
    }

    /**
     * Called when the select button on the distributor row is tapped while no distributor is set.
     */
    public interface OnSelectDistributorClickListener {
        void onSelectClick();
    }

    /**
     * Receives the request whose row or view-more button was tapped.
     */
    public interface OnViewRequestListener {
        void onViewRequest(RefundRequest request);
    }
}
