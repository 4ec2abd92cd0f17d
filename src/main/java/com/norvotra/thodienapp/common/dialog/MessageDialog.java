/*
 * Keeps the four texts in the fragment's arguments and reads them back in initView, while the
 * listeners live in fields the caller sets after newInstance. BaseActivity creates it through
 * newInstance, sets both listeners and adds it by tag.
 */
package com.norvotra.thodienapp.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.StringUtil;

/**
 * An alert or a confirmation: a title, a message, an OK button and, when a cancel text is given,
 * a cancel button. Either button closes the dialog after telling its listener.
 */
public class MessageDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    private String mTitle;
    private String mMessage;
    private String mOk;
    private String mCancel;
    private OnPositiveClickListener mOnPositiveClickListener;
    private OnNegativeClickListener mOnNegativeClickListener;

    /**
     * No title and no cancel text: the title view hides, OK keeps the layout's label, and only OK
     * shows.
     */
    public static MessageDialog newInstance(String message) {
        return newInstance("", message, null, null);
    }

    /**
     * Null ok or cancel strings are stored as null and handled in initView.
     */
    public static MessageDialog newInstance(String title, String message, String ok, String cancel) {
        MessageDialog dialog = new MessageDialog();
        // Kept as arguments, so the texts come back when the screen is recreated.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        dialog.setArguments(args);
        return dialog;
    }

    public void setmOnPositiveClickListener(OnPositiveClickListener listener) {
        mOnPositiveClickListener = listener;
    }

    public void setmOnNegativeClickListener(OnNegativeClickListener listener) {
        mOnNegativeClickListener = listener;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_message;
    }

    @Override
    protected void initView(View v) {
        // Back and outside taps do not close it, so it closes only through a button.
        setCancelable(false);
        mTitle = getArguments().getString("title");
        mMessage = getArguments().getString("message");
        mOk = getArguments().getString("ok");
        mCancel = getArguments().getString("cancel");
        tvTitle.setText(mTitle);
        // The title and the cancel button show only when their text is non-empty; an empty OK text
        // keeps the layout's own label.
        tvTitle.setVisibility(StringUtil.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        tvMessage.setText(mMessage);
        if (!StringUtil.isEmpty(mOk)) btnOk.setText(mOk);
        if (StringUtil.isEmpty(mCancel)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(mCancel);
        }
    }

    @OnClick(R.id.btn_ok)
    void onOk() {
        // Closes first, then tells the listener; with a null listener, OK only closes the dialog.
        dismissAllowingStateLoss();
        if (mOnPositiveClickListener != null) mOnPositiveClickListener.onPositiveClick();
    }

    @OnClick(R.id.btn_cancel)
    void onCancel() {
        dismissAllowingStateLoss();
        // Cancel mirrors OK, using the negative listener.
        if (mOnNegativeClickListener != null) mOnNegativeClickListener.onNegativeClick();
    }
}
