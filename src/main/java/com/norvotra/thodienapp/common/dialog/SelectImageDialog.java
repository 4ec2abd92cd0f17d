/*
 * Offers a bottom sheet with a gallery choice and a camera choice; each choice closes the sheet,
 * then tells the listener passed to newInstance.
 */
package com.norvotra.thodienapp.common.dialog;

import android.view.View;

import com.norvotra.thodienapp.R;

/**
 * Asks where a picture comes from: the gallery or the camera.
 */
public class SelectImageDialog extends BaseBottomDialog {

    View mMainLayout;

    private OnSelectImageListener mOnSelectImageListener;

    public static SelectImageDialog newInstance(OnSelectImageListener listener) {
        SelectImageDialog dialog = new SelectImageDialog();
        // Held in a field, not in arguments, so it is set only through newInstance.
        dialog.mOnSelectImageListener = listener;
        return dialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_image;
    }

    @Override
    protected void initView(View v) {
    }

    void pickImage() {
        dismiss();
        if (mOnSelectImageListener != null) mOnSelectImageListener.onPickImage();
    }

    void takePhoto() {
        dismiss();
        if (mOnSelectImageListener != null) mOnSelectImageListener.onTakePhoto();
    }

    /**
     * Cancel only closes the sheet; the listener hears nothing.
     */
    void onCancel() {
        dismiss();
    }

    public interface OnSelectImageListener {
        void onPickImage();

        void onTakePhoto();
    }
}
