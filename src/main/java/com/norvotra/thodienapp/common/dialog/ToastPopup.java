package com.norvotra.thodienapp.common.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message at once; the type tells what kind of message it is.
 */
public class ToastPopup {

    public enum ToastType {
        ERROR
    }

    public static void makeText(Context context, String message, ToastType type) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
