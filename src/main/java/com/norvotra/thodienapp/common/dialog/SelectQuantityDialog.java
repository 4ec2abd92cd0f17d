/*
 * Lets the user step a quantity up or down with add and minus buttons, then confirm or cancel.
 * count starts at 1 and is shared by the step handler and getCount. OK notifies the positive
 * listener without passing the value, so the caller reads the chosen amount through getCount.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;

public class SelectQuantityDialog extends BaseDialog {


    @BindView(R.id.et_amount)
    TextView etAmount;
    @BindView(R.id.main_layout)
    CardView mainLayout;
    private BaseDialog.OnPositiveClickListener mOnPositiveClickListener;
    int count = 1;
    /**
     * Any value below 1, including the default -1, means there is no upper limit. Only the
     * two-argument newInstance sets it.
     */
    int maxCount = -1;

    public static SelectQuantityDialog newInstance(BaseDialog.OnPositiveClickListener listener) {
        SelectQuantityDialog dialog = new SelectQuantityDialog();
        dialog.mOnPositiveClickListener = listener;
        return dialog;
    }
    public static SelectQuantityDialog newInstance(BaseDialog.OnPositiveClickListener listener, int maxCount) {
        SelectQuantityDialog dialog = new SelectQuantityDialog();
        dialog.mOnPositiveClickListener = listener;
        dialog.maxCount = maxCount;
        return dialog;
    }

    public int getCount() {
        return count;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_quantity;
    }

    @Override
    protected void initView(View view) {

    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The listener runs before dismiss.
                if (mOnPositiveClickListener != null)
                    mOnPositiveClickListener.onPositiveClick();
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
    @OnClick({R.id.btn_minus, R.id.btn_add})
    public void onMountClick(View view) {
        switch (view.getId()) {
            case R.id.btn_minus:
                // The lower bound is 0, not 1: pressing minus at 1 gives 0.
                if (count > 0) count--;
                break;
            case R.id.btn_add:
                // Returns early without updating the text. For example, with maxCount 3 and count
                // 3 add does nothing, while a limit of 0 or less never blocks.
                if (maxCount > 0 && count >= maxCount) return;
                count++;
                break;
        }
        // The field shows the count only after the first step click; initView leaves the starting
        // text as the layout set it.
        etAmount.setText(String.valueOf(count));

    }
}
