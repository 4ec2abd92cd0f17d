/*
 * Lists the trouble items of a quotation, each with its name, unit price, quantity and an
 * execution-time range scaled by quantity. When editable, a row offers swipe, delete, a minus
 * button and, outside update mode, a plus button. Each change edits the Trouble objects and the
 * list passed to the constructor in place, rebinds all rows and then calls the price listener so
 * its owner can recompute totals. When not editable, swiping is off and the quantity controls are
 * hidden.
 */
package com.norvotra.thodienapp.common.adapter.quotation;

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
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;

import java.util.ArrayList;

public class TroublesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference, so quantity edits and deletions made here are visible
     * to whoever passed it in.
     */
    private ArrayList<Trouble> mListTroubles;
    private boolean mEditable;
    /**
     * When true, the plus button gets no listener, so quantities can only go down or the row can
     * be deleted.
     */
    private boolean mIsUpdate;
    /**
     * Called after each quantity change or deletion, once the rows have been told to refresh.
     */
    private QuotationAdapter.OnUpdatePriceListener mOnUpdatePriceListener;

    public void setmOnUpdatePriceListener(QuotationAdapter.OnUpdatePriceListener mOnUpdatePriceListener) {
        this.mOnUpdatePriceListener = mOnUpdatePriceListener;
    }

    public TroublesAdapter(ArrayList<Trouble> troubles, boolean editable, boolean isUpdate) {
        mEditable = editable;
        mIsUpdate = isUpdate;
        mListTroubles = troubles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, and viewType is ignored.
        return new CreateTroubleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreateTroubleHolder troubleHolder = (CreateTroubleHolder) holder;
        troubleHolder.bindData(position);

    }


    @Override
    public int getItemCount() {
        return mListTroubles != null ? mListTroubles.size() : 0;
    }


    public class CreateTroubleHolder extends RecyclerView.ViewHolder {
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
            tvExecutionTime.setVisibility(View.VISIBLE);
        }

        /**
         * The position is captured at bind time; the quantity listeners use it as-is, so it is only
         * valid until the list next changes and rebinds. Delete reads the current position instead.
         */
        private void bindData(final int pos) {
            try {
                final Trouble trouble = mListTroubles.get(pos);
                tvName.setText(trouble.getName());
                // This is the unit price; only the count and the execution time reflect the
                // quantity.
                tvPrice.setText(StringUtil.getPriceVND(trouble.getPrice()));
                tvCount.setText(String.format(itemView.getContext().getString(R.string.item_count), trouble.getQuantity()));
                // Both bounds scale with quantity: min_time 30, max_time 45 and quantity 2 give 60
                // and 90 in the format string.
                tvExecutionTime.setText(String.format(itemView.getContext().getString(R.string.execution_time_format), trouble.getMin_time() * trouble.getQuantity(), trouble.getMax_time() * trouble.getQuantity()));
                ImageUtil.loadImage(itemView.getContext(), trouble.getIcon(), image, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                // Hides the divider under the last row only; with three items, position 2 has no
                // line.
                if (pos == getItemCount() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                swipeLayout.setSwipeEnabled(mEditable);
                if (mEditable) {
                    actionLayout.setVisibility(View.VISIBLE);
                    // count shows the raw quantity next to the editable controls, while tvCount
                    // shows it through the item_count format.
                    count.setText(String.valueOf(trouble.getQuantity()));
                    if (!mIsUpdate) {
                        btnAsc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                trouble.setQuantity(trouble.getQuantity() + 1);
                                // set writes back the same object already changed above;
                                // notifyDataSetChanged then rebinds every row, so count, times and
                                // listeners pick up the new quantity.
                                mListTroubles.set(pos, trouble);
                                notifyDataSetChanged();
                                if (mOnUpdatePriceListener != null) {
                                    mOnUpdatePriceListener.onUpdatePrice();
                                }
                            }
                        });
                    }
                    btnDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Quantity never drops below 1 here: at 1 the tap does nothing, and
                            // removing the item needs the delete button.
                            if (trouble.getQuantity() > 1) {
                                trouble.setQuantity(trouble.getQuantity() - 1);
                                mListTroubles.set(pos, trouble);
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
                                // Delete asks for the holder's position at tap time, so it removes
                                // the right item even after earlier deletions have shifted rows.
                                // NO_POSITION means the holder is no longer tied to an adapter
                                // row, and the tap is ignored.
                                int current = getAdapterPosition();
                                if (current == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                mListTroubles.remove(current);
                                notifyItemRangeRemoved(current, getItemCount());
                                // A full rebind after removal recomputes divider visibility and
                                // the positions captured by the quantity listeners in the
                                // remaining rows.
                                notifyDataSetChanged();
                                mOnUpdatePriceListener.onUpdatePrice();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Read-only mode hides the quantity and action controls entirely.
                    actionLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
