/*
 * Bottom sheet that shows one withdrawal transaction: its title, coloured status, request,
 * completion and transfer times and fee, with a cancel button only while the withdrawal can still
 * be cancelled. show is the entry point; it stores the transaction and cancel listener on a new
 * instance before showing it, and initView reads them once the layout from getContentView is
 * bound. Pressing cancel hands the same transaction back to the listener, then closes the sheet.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Transaction;
import com.norvotra.thodienapp.common.model.TransactionType;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;

public class WithdrawDetailDialog extends BaseBottomDialog {

    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_request_time)
    HelveTextView tvRequestTime;
    @BindView(R.id.tv_complete_time)
    HelveTextView tvCompleteTime;
    @BindView(R.id.tv_transfer_time)
    HelveTextView tvTransferTime;
    @BindView(R.id.tv_fee)
    HelveTextView tvFee;
    @BindView(R.id.btn_cancel)
    View btnCancel;
    @BindView(R.id.btn_close)
    View btnClose;

    private Transaction transaction;

    /**
     * Both fields are assigned before show, so they are already set when initView runs; the
     * fragment tag is the class's simple name.
     */
    public static void show(FragmentManager fragmentManager,
                            Transaction transaction,
                            OnCancelWithdrawClickListener onCancelWithdrawClickListener) {
        WithdrawDetailDialog dialog = new WithdrawDetailDialog();
        dialog.transaction = transaction;
        dialog.mOnCancelWithdrawClickListener = onCancelWithdrawClickListener;
        dialog.show(fragmentManager, dialog.getClass().getSimpleName());
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_withdraw_detail;
    }

    @Override
    protected void initView(View view) {
        // With a null transaction every view keeps its layout text; with a null detail only the
        // title is filled.
        if (transaction != null) {
            tvTitle.setText(String.format(getString(R.string.withdraw_detail_title), transaction.getTransactionTypeId()));
            TransactionType detail = transaction.getTransactionTypeDetail();
            if (detail != null) {
                TransactionType.WithdrawStatus status = detail.getWithdrawStatus();
                tvState.setTextColor(ContextCompat.getColor(getContext(), status.getColor()));
                tvState.setText(status.getText());

                // Cancel is offered only for NEW or PENDING; every other status hides the button
                // with GONE, so it takes no space.
                if (status == TransactionType.WithdrawStatus.NEW || status == TransactionType.WithdrawStatus.PENDING) {
                    btnCancel.setVisibility(View.VISIBLE);
                } else {
                    btnCancel.setVisibility(View.GONE);
                }

                tvRequestTime.setText(StringUtil.DATE_TIME_FORMAT.format(detail.getRequestedAt()));
                // A zero time counts as not yet reached, so the view keeps its layout text instead
                // of a formatted date.
                if (detail.getCompletedAt() > 0) {
                    tvCompleteTime.setText(StringUtil.DATE_TIME_FORMAT.format(detail.getCompletedAt()));
                }
                if (detail.getTransferredAt() > 0) {
                    tvTransferTime.setText(StringUtil.DATE_TIME_FORMAT.format(detail.getTransferredAt()));
                }
                // A positive fee is shown as a VND price after truncating to long, so any fraction
                // is dropped; zero or a negative value is shown as the raw number followed by a
                // percent sign.
                if (transaction.getFee() > 0) {
                    tvFee.setText(StringUtil.getPriceVND((long) transaction.getFee()));
                } else {
                    tvFee.setText(transaction.getFee() + "%");
                }
            }
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // The listener may be null; the sheet still closes either way.
                if (mOnCancelWithdrawClickListener != null) {
                    mOnCancelWithdrawClickListener.onCancelWithdraw(transaction);
                }
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    /**
     * Only show assigns this; like transaction it is a plain field.
     */
    private OnCancelWithdrawClickListener mOnCancelWithdrawClickListener;


    public interface OnCancelWithdrawClickListener {
        void onCancelWithdraw(Transaction transaction);
    }
}
