/*
 * Confirmation dialog that shows a total amount and a shared amount, both formatted by
 * StringUtil.getPriceVND, with OK and Cancel buttons that report the user's choice. Callers use
 * the static show method, which fills the amounts and listener on a new instance before showing
 * it, so initView can read them when the layout is bound. Either button notifies the listener,
 * when one is set, and then dismisses the dialog.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;

public class AcceptSupporterDialog extends BaseDialog {

    @BindView(R.id.tv_total_amount)
    HelveTextView tvTotalAmount;
    @BindView(R.id.tv_shared_amount)
    HelveTextView tvSharedAmount;

    private long total, shareAmount;
    private OnAcceptBeSupporterListener mOnAcceptBeSupporterListener;

    /**
     * The listener may be null, in which case the buttons only dismiss. The simple class name is
     * used as the fragment tag.
     */
    public static void show(FragmentManager fragmentManager, long total, long shareAmount,
                            OnAcceptBeSupporterListener onAcceptBeSupporterListener) {
        AcceptSupporterDialog acceptBeSupporterDialog = new AcceptSupporterDialog();
        acceptBeSupporterDialog.total = total;
        acceptBeSupporterDialog.shareAmount = shareAmount;
        acceptBeSupporterDialog.mOnAcceptBeSupporterListener = onAcceptBeSupporterListener;
        acceptBeSupporterDialog.show(fragmentManager, acceptBeSupporterDialog.getClass().getSimpleName());
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_accept_supporter;
    }

    @Override
    protected void initView(View v) {
        tvTotalAmount.setText(StringUtil.getPriceVND(total));
        tvSharedAmount.setText(StringUtil.getPriceVND(shareAmount));
    }


    /**
     * OK maps to onAcceptSupporterInvite and Cancel to onDenySupporterInvite, and in both branches
     * the listener is called before dismiss.
     */
    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (mOnAcceptBeSupporterListener != null)
                    mOnAcceptBeSupporterListener.onAcceptSupporterInvite();
                dismiss();
                break;
            case R.id.btn_cancel:
                if (mOnAcceptBeSupporterListener != null)
                    mOnAcceptBeSupporterListener.onDenySupporterInvite();
                dismiss();
                break;
        }
    }

    public interface OnAcceptBeSupporterListener {
        void onAcceptSupporterInvite();

        void onDenySupporterInvite();
    }
}
