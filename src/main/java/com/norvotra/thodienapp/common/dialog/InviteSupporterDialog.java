/*
 * Dialog that shows a total amount and asks for the share to invite a supporter for, then passes a
 * valid share to an OnInviteListener. The static show method stores the total and listener on a
 * new instance before showing it. initView displays the total and moves keyboard focus to the
 * amount field. The OK handler checks the entry against the total before calling the listener and
 * closing.
 */
package com.norvotra.thodienapp.common.dialog;

import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.PriceEditText;

public class InviteSupporterDialog extends BaseDialog {

    @BindView(R.id.main_layout)
    CardView mainLayout;
    @BindView(R.id.tv_total_amount)
    HelveTextView tvTotalAmount;
    @BindView(R.id.et_amount)
    PriceEditText etAmount;

    private OnInviteListener mOnInviteListener;
    /**
     * Upper bound for the entered share, which must be strictly below it.
     */
    private long totalAmout;

    public static void show(FragmentManager manager, long totalAmout, OnInviteListener onInviteListener) {
        InviteSupporterDialog inviteSupporterDialog = new InviteSupporterDialog();
        inviteSupporterDialog.totalAmout = totalAmout;
        inviteSupporterDialog.mOnInviteListener = onInviteListener;
        inviteSupporterDialog.show(manager, inviteSupporterDialog.getClass().getSimpleName());
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_invite_supporter;
    }

    @Override
    protected void initView(View v) {
        CommonUtil.dismissSoftKeyboard(v, getActivity());
        tvTotalAmount.setText(StringUtil.getPriceVND(totalAmout));

        // Posted 100 ms later on the current thread's handler, after the keyboard dismissal above,
        // instead of running inside initView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.openKeybroad(getContext(), etAmount);
            }
        }, 100);
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                try {
                    // Only two inputs are rejected here: an empty field and an amount not below
                    // the total. Either one shows an error popup and keeps the dialog open.
                    if (StringUtil.isEmpty(etAmount.getText().toString().trim())) {
                        ToastPopup.makeText(getContext(), getString(R.string.tien_share_khong_hop_le_2), ToastPopup.ToastType.ERROR);
                        return;
                    }
                    long amount = etAmount.getPrice();
                    // Equal amounts fail too: with a total of 500000, an entry of 500000 is
                    // refused and 499999 is accepted.
                    if (amount >= totalAmout){
                        ToastPopup.makeText(getContext(), getString(R.string.tien_share_khong_hop_le), ToastPopup.ToastType.ERROR);
                        return;
                    }
                    if (mOnInviteListener != null)
                        mOnInviteListener.onInvite(amount);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface OnInviteListener {
        void onInvite(long amount);
    }
}
