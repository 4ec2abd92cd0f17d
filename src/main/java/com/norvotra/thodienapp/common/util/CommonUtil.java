/*
 * Static helpers for device identity, screen size and units, colours, GPS state and the soft
 * keyboard. They hold no state. dismissSoftKeyboard walks a view tree once and fits each non-text
 * view with a touch listener that hides the keyboard through hideKeyboard.
 */
package com.norvotra.thodienapp.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Locale;

/**
 * Device, screen and keyboard helpers shared by the screens.
 */
public class CommonUtil {

    public static boolean hasConnected(Context context) {
        // The context argument is unused; the answer comes from the NetworkUtil singleton.
        return NetworkUtil.getmInstance().isNetworkConnect();
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguageCode() {
        // Gives the bare language code, for example "en" for an English default locale, without
        // the country part.
        return Locale.getDefault().getLanguage();
    }

    public static int getWidthScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getHeightScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates: 10 dp at density 2.625 gives 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The base colour with its alpha replaced, alpha given from 0 (clear) to 1 (opaque).
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // The alpha is rounded and clamped: 0.5 gives round(127.5) = 128, and 1.4 gives 357, held
        // to 255.
        int a = Math.min(255, Math.max(0, Math.round(alpha * 255)));
        return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    public static boolean isGpsEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location alone gives false.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * A touch on the view or any child that is not a text field closes the soft keyboard.
     */
    public static void dismissSoftKeyboard(View view, final Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            // This replaces any touch listener the view already had. Views added to the tree after
            // this call get no listener.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // reach the view.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dismissSoftKeyboard(group.getChildAt(i), activity);
            }
        }
    }

    private static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openKeybroad(Context context, View view) {
        // Focus is requested first so the view can be the target of the soft input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
