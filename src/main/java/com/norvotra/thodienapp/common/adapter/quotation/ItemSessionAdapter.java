/*
 * Shows one Quotation in a RecyclerView as a single mixed list. The list holds distributor rows, a
 * TYPE_TITLE_VT title, product and warehouse rows, then a TYPE_TITLE_NC title and trouble rows,
 * each part only when it has data. The constructor builds this list once, and getItemViewType
 * picks a row kind from each entry's class. onCreateViewHolder and onBindViewHolder then hand each
 * kind to its holder. When editing is on, the product and trouble holders change quantities or
 * remove entries in the shared list. They then call updateQuantity or deleteObject, which repeat
 * the change on the quotation's own lists in the background and then call the price listener.
 */
package com.norvotra.thodienapp.common.adapter.quotation;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Distributor;
import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.screen.webview.avt.WebviewAvt;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the row kinds returned by getItemViewType. The values of TYPE_TITLE_NC and
     * TYPE_TITLE_VT are also stored as Integer entries in mListObject to mark title rows.
     */
    private static final int TYPE_DISTRIBUTOR = 0x1;
    private static final int TYPE_TITLE_NC = 0x2;
    private static final int TYPE_TROUBLE = 0x3;
    private static final int TYPE_PRODUCT = 0x4;
    private static final int TYPE_WAREHOUSE = 0x5;
    private static final int TYPE_TITLE_VT = 0x6;
    /**
     * The quotation whose item lists updateQuantity and deleteObject edit. Callers read it back
     * through getmQuotation.
     */
    private Quotation mQuotation;
    /**
     * The rows in display order, holding Distributor, Product, Trouble and Integer entries. An
     * index here is the adapter position.
     */
    private ArrayList<Object> mListObject;

    /**
     * When true, the increase buttons stop at each item's getMaxCount.
     */
    private boolean mIsUpdate = false;
    /**
     * Called on the UI thread after every background update or delete finishes. It may be null, in
     * which case nothing is notified.
     */
    private QuotationAdapter.OnUpdatePriceListener mOnUpdatePriceListener;

    public Quotation getmQuotation() {
        return mQuotation;
    }

    public void setmOnUpdatePriceListener(QuotationAdapter.OnUpdatePriceListener mOnUpdatePriceListener) {
        this.mOnUpdatePriceListener = mOnUpdatePriceListener;
    }

    /**
     * Turns on swiping and the quantity and delete controls in product and trouble rows.
     */
    private boolean mEditable = false;

    /**
     * Example: two orders with products, one product, one warehouse product and no troubles give
     * [Distributor, Distributor, 6, Product, warehouse Product]. Those entries map to view types
     * 1, 1, 6, 4, 5.
     */
    public ItemSessionAdapter(boolean editable, boolean isUpdate, Quotation quotation) {
        this.mQuotation = quotation;
        this.mEditable = editable;
        this.mIsUpdate = isUpdate;
        this.mListObject = new ArrayList<>();
        // Distributor rows and the TYPE_TITLE_VT title are added only when the quotation has
        // orders. Without orders, the item rows start the list with no title above them.
        if (quotation.getOrders() != null && !quotation.getOrders().isEmpty()) {
            for (Order order : quotation.getOrders()) {
                // Orders that are null or have no product list get no row. Every other order must
                // have a distributor, because setmOrder is called on it without a check.
                if (order == null || order.getProducts() == null) {
                    continue;
                }
                Distributor distributor = order.getDistributor();
                // Attaching the order to its distributor lets onBindViewHolder pass it to
                // DistributorHolder later.
                distributor.setmOrder(order);
                mListObject.add(distributor);
            }
            if (quotation.getItems() != null && ((quotation.getItems().getProducts() != null
                    && !quotation.getItems().getProducts().isEmpty())
                    || (quotation.getItems().getWarehouse() != null && !quotation.getItems().getWarehouse().isEmpty()))) {
                // Integer entries in the list mark section titles
                mListObject.add(TYPE_TITLE_VT);
            }
        }
        if (quotation.getItems() != null) {
            if (quotation.getItems().getProducts() != null && !quotation.getItems().getProducts().isEmpty()) {
                mListObject.addAll(quotation.getItems().getProducts());
            }
            if (quotation.getItems().getWarehouse() != null && !quotation.getItems().getWarehouse().isEmpty()) {
                for (Product product : quotation.getItems().getWarehouse()) {
                    // The warehouse flag is set on the quotation's own Product objects. This is
                    // the only thing that lets getItemViewType tell them apart from ordinary
                    // products in the same list.
                    product.setWarehouse(true);
                    mListObject.add(product);
                }
            }
            // The TYPE_TITLE_NC title is placed directly before the troubles, and only when there
            // is at least one.
            if (quotation.getItems().getTroubles() != null && !quotation.getItems().getTroubles().isEmpty()) {
                mListObject.add(TYPE_TITLE_NC);
                mListObject.addAll(quotation.getItems().getTroubles());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Entries are told apart by runtime class. A warehouse product gives TYPE_WAREHOUSE (5),
        // and an ordinary product gives TYPE_PRODUCT (4).
        if (mListObject != null) {
            if (mListObject.get(position) instanceof Distributor) {
                return TYPE_DISTRIBUTOR;
            } else if (mListObject.get(position) instanceof Product) {
                return ((Product) mListObject.get(position)).isWarehouse() ? TYPE_WAREHOUSE : TYPE_PRODUCT;
            } else if (mListObject.get(position) instanceof Integer) {
                // An Integer equal to TYPE_TITLE_NC gives that title kind, and any other Integer
                // is treated as TYPE_TITLE_VT.
                if (((Integer) mListObject.get(position)) == TYPE_TITLE_NC)
                    return TYPE_TITLE_NC;
                else
                    return TYPE_TITLE_VT;
            } else if (mListObject.get(position) instanceof Trouble) {
                return TYPE_TROUBLE;
            }
        }
        // Trouble entries and any unmatched class both end up as TYPE_TROUBLE.
        return TYPE_TROUBLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_DISTRIBUTOR:
                // The boolean passed to DistributorHolder is part of its own constructor, whose
                // code is defined elsewhere.
                holder = new DistributorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distributor, parent, false), true);
                break;
            case TYPE_TITLE_NC:
                // Both title kinds inflate the same layout, and TitleHolder changes it for
                // TYPE_TITLE_VT.
                holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_nguyencong, parent, false), TYPE_TITLE_NC);
                break;
            case TYPE_PRODUCT:
                // Product and warehouse rows share one layout and differ only in the flag passed
                // to the holder.
                holder = new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_items, parent, false), false);
                break;
            case TYPE_WAREHOUSE:
                holder = new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_items, parent, false), true);
                break;
            case TYPE_TITLE_VT:
                holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_nguyencong, parent, false), TYPE_TITLE_VT);
                break;
            default:
                // TYPE_TROUBLE, and any other value, builds a TroubleHolder on the same layout as
                // products.
                holder = new TroubleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_items, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The order stored on the distributor in the constructor is given to the holder before
        // bindData runs.
        if (holder instanceof DistributorHolder) {
            ((DistributorHolder) holder).setmOrder(((Distributor) mListObject.get(position)).getmOrder());
            ((DistributorHolder) holder).bindData((Distributor) mListObject.get(position));
        } else if (holder instanceof ProductHolder) {
            ((ProductHolder) holder).bindData(position);
        } else if (holder instanceof TitleHolder) {
            // The listener is replaced on every bind. Tapping either title opens a web view titled
            // with origin_price_table at the URL returned by PrefUtil.getPricePeopleUrl.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebviewAvt.showWebview(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.origin_price_table), PrefUtil.getPricePeopleUrl(holder.itemView.getContext()));
                }
            });
        } else if (holder instanceof TroubleHolder) {
            ((TroubleHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // This is the size of the flat list, so title and distributor rows count toward it.
        return mListObject != null ? mListObject.size() : 0;
    }

    /**
     * Shows one Product entry and, when editing is on, its plus, minus and delete controls.
     */
    protected class ProductHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_delete)
        LinearLayout btnDelete;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_name)
        HelveTextView tvName;
        @BindView(R.id.tv_price)
        HelveTextView tvPrice;
        @BindView(R.id.tv_count)
        HelveTextView tvCount;
        @BindView(R.id.detail_layout)
        LinearLayout detailLayout;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.action_layout)
        View actionLayout;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.btn_asc)
        View btnAsc;
        @BindView(R.id.btn_dsc)
        View btnDesc;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.tv_execution_time)
        TextView tvExecutionTime;
        @BindView(R.id.surface_view)
        RelativeLayout surfaceView;
        @BindView(R.id.view_marker)
        View viewMarker;

        private boolean isWarehouse;

        /**
         * The isWarehouse argument is stored, but bindData takes the marker from the product's own
         * flag instead.
         */
        public ProductHolder(View itemView, boolean isWarehouse) {
            super(itemView);
            this.isWarehouse = isWarehouse;
            ButterKnife.bind(this, itemView);
            // The execution-time text is hidden for products, and only TroubleHolder shows it.
            tvExecutionTime.setVisibility(View.GONE);
        }

        /**
         * Any exception while binding, including an entry at pos that is not a Product, is printed
         * and leaves the row partly updated.
         */
        private void bindData(final int pos) {
            try {
                final Product product = (Product) mListObject.get(pos);
                tvName.setText(product.getName());
                // The marker follows the flag that the constructor set on warehouse products.
                viewMarker.setVisibility(product.isWarehouse() ? View.VISIBLE : View.GONE);
                tvPrice.setText(StringUtil.getPriceVND(product.getPrice()));
                tvCount.setText(String.format(itemView.getContext().getString(R.string.item_count), product.getQuantity()));
                // Without an image the launcher icon is shown. Otherwise the small image URL is
                // loaded, with the launcher icon passed for both fallback arguments.
                if (product.getImage() != null)
                    ImageUtil.loadImage(itemView.getContext(), product.getImage().getSmall_url(), image, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                else
                    image.setImageResource(R.mipmap.ic_launcher);
                // Only the last row of the whole list hides its divider. With 5 entries, that is
                // position 4.
                if (pos == getItemCount() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                // Swiping and the action controls follow mEditable. When editing is off, the
                // controls are hidden and no listeners are set.
                swipeLayout.setSwipeEnabled(mEditable);
                if (mEditable) {
                    actionLayout.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(product.getQuantity()));
                    // Each listener captures pos and product from this bind, so a rebind is what
                    // refreshes them.
                    btnAsc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In update mode the count stops at getMaxCount: with a max of 3 and a
                            // quantity of 3, the tap does nothing. Outside update mode there is no
                            // upper limit.
                            if (mIsUpdate && product.getQuantity() >= product.getMaxCount())
                                return;
                            product.setQuantity(product.getQuantity() + 1);
                            // The same object is written back at pos, and notifyDataSetChanged
                            // rebinds the rows so count and tvCount show the new quantity.
                            mListObject.set(pos, product);
                            updateQuantity(product);
                            notifyDataSetChanged();
                        }
                    });
                    btnDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The quantity never drops below 1 this way. At 1 the tap is ignored,
                            // and removal is done only through btnDelete.
                            if (product.getQuantity() > 1) {
                                product.setQuantity(product.getQuantity() - 1);
                                mListObject.set(pos, product);
                                notifyDataSetChanged();
                                updateQuantity(product);
                            }
                        }
                    });
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The entry leaves the shown list right away, and rebinding the
                                // rows gives the remaining listeners their new positions.
                                // deleteObject then removes the matching item from the quotation
                                // in the background.
                                mListObject.remove(pos);
                                notifyItemRangeRemoved(pos, getItemCount());
                                notifyDataSetChanged();
                                deleteObject(product);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    actionLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows one Trouble entry with the same controls as ProductHolder, plus a scaled execution
     * time and no warehouse marker.
     */
    public class TroubleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_delete)
        LinearLayout btnDelete;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tv_name)
        HelveTextView tvName;
        @BindView(R.id.tv_price)
        HelveTextView tvPrice;
        @BindView(R.id.tv_count)
        HelveTextView tvCount;
        @BindView(R.id.detail_layout)
        LinearLayout detailLayout;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.action_layout)
        View actionLayout;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.btn_asc)
        View btnAsc;
        @BindView(R.id.btn_dsc)
        View btnDesc;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.tv_execution_time)
        TextView tvExecutionTime;

        public TroubleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Unlike product rows, trouble rows show the execution-time text.
            tvExecutionTime.setVisibility(View.VISIBLE);
        }

        private void bindData(final int pos) {
            try {
                final Trouble trouble = (Trouble) mListObject.get(pos);
                tvName.setText(trouble.getName());
                tvPrice.setText(StringUtil.getPriceVND(trouble.getPrice()));
                tvCount.setText(String.format(itemView.getContext().getString(R.string.item_count), trouble.getQuantity()));
                // Both times scale with quantity. With min_time 2, max_time 5 and quantity 3, the
                // format receives 6 and 15, and each plus or minus tap changes these values on
                // rebind.
                tvExecutionTime.setText(String.format(itemView.getContext().getString(R.string.execution_time_format),
                        trouble.getMin_time() * trouble.getQuantity(), trouble.getMax_time() * trouble.getQuantity()));
                // The icon is loaded with no null check, and the nguyen_cong drawable is passed
                // for both fallback arguments.
                ImageUtil.loadImage(itemView.getContext(), trouble.getIcon(), image, R.drawable.nguyen_cong, R.drawable.nguyen_cong);
                if (pos == getItemCount() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                swipeLayout.setSwipeEnabled(mEditable);
                if (mEditable) {
                    actionLayout.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(trouble.getQuantity()));
                    btnAsc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In update mode the same getMaxCount cap applies, and the decrease
                            // below keeps the same floor of 1.
                            if (mIsUpdate && trouble.getQuantity() >= trouble.getMaxCount())
                                return;
                            trouble.setQuantity(trouble.getQuantity() + 1);
                            mListObject.set(pos, trouble);
                            notifyDataSetChanged();
                            updateQuantity(trouble);
                        }
                    });
                    btnDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (trouble.getQuantity() > 1) {
                                trouble.setQuantity(trouble.getQuantity() - 1);
                                mListObject.set(pos, trouble);
                                notifyDataSetChanged();
                                updateQuantity(trouble);
                            }
                        }
                    });
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Removing the entry and rebinding happen before deleteObject
                                // updates the quotation in the background.
                                mListObject.remove(pos);
                                notifyItemRangeRemoved(pos, getItemCount());
                                notifyDataSetChanged();
                                deleteObject(trouble);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    actionLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The title is set up once in the constructor, since its content never depends on position.
     * TYPE_TITLE_NC keeps the layout as inflated.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View itemView, int type) {
            super(itemView);
            // For TYPE_TITLE_VT, the price_table view is hidden and tv_title is set to
            // danh_muc_vat_tu.
            if (type == TYPE_TITLE_VT) {
                itemView.findViewById(R.id.price_table).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(R.id.tv_title)).setText(R.string.danh_muc_vat_tu);
            }
        }
    }

    /**
     * In the background, finds the first quotation item with the same id and swaps in the edited
     * object. A Product is searched in the product list, then the warehouse list, and a Trouble in
     * the trouble list. onPostExecute then runs on the UI thread and calls the listener. It does
     * so after every path, including an early return, no match, or a caught exception.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateQuantity(final Object object) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // When the quotation has no items, nothing is replaced, but the listener is
                    // still called.
                    if (mQuotation.getItems() == null)
                        return null;
                    if (object instanceof Product) {
                        if (mQuotation.getProducts() != null) {
                            for (Product product : mQuotation.getProducts()) {
                                if (((Product) object).getId() == product.getId()) {
                                    // set keeps the list's size, and the return right after it
                                    // ends the loop. So the first match is the only one replaced.
                                    mQuotation.getProducts().set(mQuotation.getProducts().indexOf(product), ((Product) object));
                                    return null;
                                }
                            }
                        }
                        // The warehouse list is searched only when no ordinary product matched,
                        // because a match returns before this point.
                        if (mQuotation.getWarehouse() != null) {
                            for (Product product : mQuotation.getWarehouse()) {
                                if (((Product) object).getId() == product.getId()) {
                                    mQuotation.getWarehouse().set(mQuotation.getWarehouse().indexOf(product), ((Product) object));
                                    return null;
                                }
                            }
                        }
                    } else if (object instanceof Trouble) {
                        if (mQuotation.getTroubles() != null) {
                            for (Trouble trouble : mQuotation.getTroubles()) {
                                if (((Trouble) object).getId() == trouble.getId()) {
                                    mQuotation.getTroubles().set(mQuotation.getTroubles().indexOf(trouble), ((Trouble) object));
                                    return null;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (mOnUpdatePriceListener != null)
                    mOnUpdatePriceListener.onUpdatePrice();
            }
        }.execute();
    }

    /**
     * Works like updateQuantity, but removes the first quotation item whose id matches instead of
     * replacing it. The listener is called afterwards even when nothing was removed.
     */
    @SuppressLint("StaticFieldLeak")
    private void deleteObject(final Object object) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (mQuotation.getItems() == null)
                        return null;
                    if (object instanceof Product) {
                        if (mQuotation.getProducts() != null) {
                            for (Product product : mQuotation.getProducts()) {
                                if (((Product) object).getId() == product.getId()) {
                                    // Returning right after remove means the for-each iterator is
                                    // never advanced over the list it just changed.
                                    mQuotation.getProducts().remove(product);
                                    return null;
                                }
                            }
                        }
                        if (mQuotation.getWarehouse() != null) {
                            for (Product product : mQuotation.getWarehouse()) {
                                if (((Product) object).getId() == product.getId()) {
                                    mQuotation.getWarehouse().remove(product);
                                    return null;
                                }
                            }
                        }
                    } else if (object instanceof Trouble) {
                        if (mQuotation.getTroubles() != null) {
                            for (Trouble trouble : mQuotation.getTroubles()) {
                                if (((Trouble) object).getId() == trouble.getId()) {
                                    // As above, the return stops the loop, so only the first
                                    // trouble with that id is removed.
                                    mQuotation.getTroubles().remove(trouble);
                                    return null;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // This runs on the UI thread once the background step returns, so the listener
                // sees the quotation after the removal.
                if (mOnUpdatePriceListener != null)
                    mOnUpdatePriceListener.onUpdatePrice();
            }
        }.execute();
    }
}
