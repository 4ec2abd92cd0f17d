/*
 * Fills one transaction row: the date split into day, weekday and month/year, the signed amount in
 * the operator's color, a title, an optional description, and an icon chosen by transaction type.
 * The adapter sets a listener through the setter. For withdraw transactions with type detail, the
 * row shows a status label and becomes clickable, and the click sends the transaction to that
 * listener. Each bind resets visibility and the click listener first, since rows are reused.
 */
package com.norvotra.thodienapp.screen.home.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Transaction;
import com.norvotra.thodienapp.common.model.TransactionType;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.home.transation.TransactAdapter;

import java.util.Calendar;

public class ItemTransactHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_date)
    TextView mDateText;

    @BindView(R.id.txt_weekday)
    TextView mWeekdayText;

    @BindView(R.id.txt_month_year)
    TextView mMonthYearText;

    @BindView(R.id.txt_transact_money)
    TextView mMoneyText;

    @BindView(R.id.img_transact_type)
    ImageView mTransactImage;

    @BindView(R.id.txt_transact_type)
    TextView mTransactText;

    @BindView(R.id.txt_transact_desc)
    TextView mTransactDescText;

    @BindView(R.id.tv_state)
    TextView tvState;


    /**
     * Supplied by the adapter and may stay null. The click handler checks for null when the click
     * happens.
     */
    private TransactAdapter.OnViewWithdrawRequestListener mOnViewWithdrawRequestListener;

    public static ItemTransactHolder newInstance(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transact, viewGroup, false);
        return new ItemTransactHolder(view);
    }

    public void setmOnViewWithdrawRequestListener(TransactAdapter.OnViewWithdrawRequestListener mOnViewWithdrawRequestListener) {
        this.mOnViewWithdrawRequestListener = mOnViewWithdrawRequestListener;
    }

    /**
     * Private, so rows are made through newInstance.
     */
    private ItemTransactHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindTransact(Transaction transaction,int position) {
        Context context = itemView.getContext();

        Calendar calendar = Calendar.getInstance();
        // createdDate is in seconds and is scaled to milliseconds, e.g. 1000 becomes 1000000. The
        // calendar uses the default time zone.
        calendar.setTimeInMillis(transaction.getCreatedDate() * 1000L);

        String date = String.valueOf(calendar.get(Calendar.DATE));
        // Calendar.MONTH starts at 0, so 1 is added, e.g. January prints "1".
        String monthYear = context.getString(R.string.month_year_format, String.valueOf(calendar.get(Calendar.MONTH) + 1),
                String.valueOf(calendar.get(Calendar.YEAR)));
        String weekday = StringUtil.weekday(context, transaction.getCreatedDate());

        // For today and yesterday, a fixed label replaces the weekday name.
        if (StringUtil.isToday(transaction.getCreatedDate())) {
            weekday = context.getString(R.string.today);
        } else if (StringUtil.isYesterday(transaction.getCreatedDate())) {
            weekday = context.getString(R.string.yesterday);
        }

        mDateText.setText(date);
        mWeekdayText.setText(weekday);
        mMonthYearText.setText(monthYear);

        int color = ContextCompat.getColor(itemView.getContext(), transaction.getOperatorColor());
        // The operator prefix is placed before the amount, which is cast to long, so any fraction
        // is dropped before VND formatting.
        mMoneyText.setText(transaction.getOperator_type() + StringUtil.getPriceVND((long) transaction.getAmount()));
        mMoneyText.setTextColor(color);
        mTransactDescText.setText(transaction.getContent());
        // Visibility is reset on every bind so a reused row does not keep an earlier row's state.
        mTransactDescText.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.GONE);

        // Drops any click handler left from an earlier bind; only withdraw rows with type detail
        // set a new one below.
        itemView.setOnClickListener(null);

        // 3: withdrawal, 4: issue payout
        if (transaction.getTransactionType() == 3) {

            mTransactImage.setImageResource(R.drawable.sgd_rut_tien);
            TransactionType transactionType = transaction.getTransactionTypeDetail();

            // The state label and click are added only when type detail exists. Without it, a
            // withdraw row shows just the icon.
            if (transactionType != null) {
                tvState.setVisibility(View.VISIBLE);
                TransactionType.WithdrawStatus withdrawStatus = transactionType.getWithdrawStatus();
                tvState.setTextColor(ContextCompat.getColor(itemView.getContext(), withdrawStatus.getColor()));
                tvState.setText(withdrawStatus.getText());

                // The click handler captures this bind's transaction and reads the listener field
                // when clicked, so a listener set later still works.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnViewWithdrawRequestListener != null) {
                            mOnViewWithdrawRequestListener.onViewWithdraw(transaction);
                        }
                    }
                });
            }
        } else if (transaction.getTransactionType() == 4) {
            mTransactImage.setImageResource(R.drawable.sgd_nhan_tien);
        } else {
            // payment type 0: cash, 1: online, 2: paid by the company
            if (transaction.getPaymentType() == 0) {
                mTransactImage.setImageResource(R.drawable.sgd_nhan_tien_mat);
            }
            else if (transaction.getPaymentType() == 1){
                mTransactImage.setImageResource(R.drawable.sgd_nhan_tien_online);
            }
            else if (transaction.getPaymentType() == 2)  {
                mTransactImage.setImageResource(R.drawable.sgd_nhan_tien_tu_dq);
            }
            else {
                mTransactImage.setImageResource(R.drawable.sgd_khac);
            }
        }
        // The title is set for every transaction type.
        mTransactText.setText(transaction.getTrans_title());

        // The description stays visible when content is empty but not null.
        if (transaction.getContent() == null) {
            mTransactDescText.setVisibility(View.GONE);
        }


    }
}
