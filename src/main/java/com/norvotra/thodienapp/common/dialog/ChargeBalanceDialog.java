/*
 * Bottom-sheet dialog that lists preset top-up amounts plus a final row for a custom amount, and
 * passes the chosen amount to an OnSelectAmountListener. The preset rows come from the
 * BalanceOption enum in declaration order. The extra last row opens EnterAmountDialog instead of
 * returning a value directly. On either path the dialog dismisses itself and then calls the
 * listener with the amount.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;

public class ChargeBalanceDialog extends BaseBottomDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private OnSelectAmountListener mOnSelectAmountListener;

    /**
     * Stores the listener on a new instance before showing it. A null listener is allowed and
     * makes a selection only close the dialog.
     */
    public static void showOptionsDialog(FragmentManager FragmentManager, OnSelectAmountListener onSelectAmountListener) {
        ChargeBalanceDialog dialog = new ChargeBalanceDialog();
        dialog.mOnSelectAmountListener = onSelectAmountListener;
        dialog.show(FragmentManager, dialog.getClass().getSimpleName());
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_list_select;
    }

    @Override
    protected void initView(View v) {
        CommonUtil.dismissSoftKeyboard(v, getActivity());
        tvTitle.setText(R.string.choose_amount);
        tvTitle.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new OptionsAdapter());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    }

    protected class OptionsHolder extends RecyclerView.ViewHolder {

        public OptionsHolder(View itemView) {
            super(itemView);
        }
    }

    protected class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_select, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView textView = (TextView) holder.itemView;
            // The last row lets the user enter a custom amount
            if (position == getItemCount() - 1) {
                textView.setText(R.string.other_amount);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dialog stays open while EnterAmountDialog is shown and is dismissed
                        // only when that dialog reports an amount, so cancelling the entry returns
                        // the user to this list.
                        EnterAmountDialog.show(getFragmentManager(), new EnterAmountDialog.OnGetAmountListener() {
                            @Override
                            public void onGetAmount(long amount) {
                                dismiss();
                                if (mOnSelectAmountListener != null)
                                    mOnSelectAmountListener.onSelectAmount(amount);
                            }
                        });
                    }
                });
            } else {
                // Row positions map directly to enum ordinals: with three options, position 0
                // shows 1000000, position 1 shows 2000000 and position 2 shows 3000000.
                textView.setText(StringUtil.getPriceVND(BalanceOption.values()[position].getAmount()));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads BalanceOption.values() again with the captured position,
                        // so it returns the same amount shown on the row.
                        dismiss();
                        if (mOnSelectAmountListener != null)
                            mOnSelectAmountListener.onSelectAmount(BalanceOption.values()[position].getAmount());

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // There is one more row than there are options. With three options this gives four
            // rows, and position 3 (getItemCount() - 1) becomes the custom-amount row. Adding an
            // enum constant adds a preset row ahead of it without any other change.
            return BalanceOption.values().length + 1;
        }
    }

    /**
     * Preset amounts in list order. Each is passed through StringUtil.getPriceVND for display and
     * handed to the listener unchanged.
     */
    public enum BalanceOption {
        OPTION_1(1000000),
        OPTION_2(2000000),
        OPTION_3(3000000);
        private long amount;

        BalanceOption(long amount) {
            this.amount = amount;
        }

        public long getAmount() {
            return amount;
        }
    }

    public interface OnSelectAmountListener {
        void onSelectAmount(long amount);
    }
}
