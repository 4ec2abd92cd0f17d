/*
 * Reports whether the device has an active network through ConnectivityManager. The manager is
 * obtained from the application context that CustomApplication supplies, and callers reach the
 * check through one shared, lazily created instance.
 */
package com.norvotra.thodienapp.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvotra.thodienapp.common.app.CustomApplication;

public class NetworkUtil {
    private static NetworkUtil mInstance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static NetworkUtil getmInstance() {
        if (mInstance == null)
            mInstance = new NetworkUtil();
        return mInstance;
    }

    /**
     * network connection check.
     *
     * @return boolean type
     */
    public boolean isNetworkConnect() {
        boolean flag = true;
        ConnectivityManager manager = (ConnectivityManager) CustomApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = manager.getActiveNetworkInfo();

        // A network that is only connecting still counts as connected. No active network gives
        // false.
        if (net == null || !net.isConnectedOrConnecting())
            flag = false;
        return flag;
    }
}
