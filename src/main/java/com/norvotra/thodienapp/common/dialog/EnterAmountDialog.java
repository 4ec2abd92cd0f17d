/*
 * Dialog with a single PriceEditText where the user types an amount, which it validates and hands
 * to an OnGetAmountListener before closing. The static show method attaches the listener to a new
 * instance, and initView handles keyboard focus. The OK handler rejects empty or non-positive
 * input and leaves the dialog open so the user can correct it.
 */
package com.norvotra.thodienapp.common.dialog;

import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.PriceEditText;

public class EnterAmountDialog extends BaseDialog {

    @BindView(R.id.et_amount)
    PriceEditText etAmount;

    private OnGetAmountListener mGetAmountListener;

    public static void show(FragmentManager FragmentManager, OnGetAmountListener onSelectAmountListener) {
        EnterAmountDialog dialog = new EnterAmountDialog();
        dialog.mGetAmountListener = onSelectAmountListener;
        dialog.show(FragmentManager, dialog.getClass().getSimpleName());
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_enter_amount;
    }

    @Override
    protected void initView(View v) {
        CommonUtil.dismissSoftKeyboard(v, getActivity());
        // The call is posted 100 ms later on the current thread's handler rather than run inside
        // initView, so it happens after initView and the keyboard dismissal just above have
        // finished.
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
                // An empty or whitespace-only field is rejected first, before getPrice is read.
                if (StringUtil.isEmpty(etAmount.getText().toString().trim())) {
                    ToastPopup.makeText(getContext(), getString(R.string.mess_invalid_amount), ToastPopup.ToastType.ERROR);
                    return;
                }
                // Zero or a negative price is rejected as well: an entry that parses to 0 shows
                // the invalid-amount message and keeps the dialog open.
                if (etAmount.getPrice() <=0) {
                    Toast.makeText(getContext(),getString(R.string.mess_invalid_amount),Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mGetAmountListener != null)
                    mGetAmountListener.onGetAmount(etAmount.getPrice());
                dismiss();
                break;
            // Cancel closes without calling the listener, so the caller gets no callback at all.
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface OnGetAmountListener {
        void onGetAmount(long amount);
    }
}
