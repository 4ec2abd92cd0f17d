/*
 * Forwards debug and error messages to android.util.Log only while isDebug is true; as set, both
 * methods log nothing.
 */
package com.norvotra.thodienapp.common.util;

import android.util.Log;

public class DebugUtil {
    private static final boolean isDebug = false;

    public static void d(String tag, String message) {
        if (isDebug)
            Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        if (isDebug)
            Log.e(tag, message);
    }
}
