/*
 * A started, unbound service that listens to every location provider enabled at start. It posts
 * each fix to the server through APIService while the user is logged in. It stops itself when
 * location permission is missing or the server rejects the token. onDestroy unregisters the
 * listener.
 */
package com.norvotra.thodienapp.common.service.update_location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.util.PrefUtil;

/**
 * While the engineer is logged in, reports the device's location to the server as it changes,
 * at most once a minute, so that nearby requests can reach them.
 */
public class UpdateLocationService extends Service implements LocationListener {

    /**
     * The minimum time between fixes, in milliseconds. The distance threshold passed with it is 0,
     * so only time limits updates.
     */
    private static final long INTERVAL = 60 * 1000;

    private LocationManager mLocationManager;
    private boolean mStarted;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands return early, so repeated startService calls do not register the
        // listener twice.
        if (!mStarted) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                // Only providers enabled at this moment are registered. onProviderEnabled is
                // empty, so a provider turned on later is not added.
                for (String provider : mLocationManager.getProviders(true)) {
                    mLocationManager.requestLocationUpdates(provider, INTERVAL, 0, this);
                }
                mStarted = true;
            } catch (SecurityException e) {
                // Without location permission, registering throws, and the service ends instead of
                // running with no updates.
                stopSelf();
            }
        }
        // Asks the system to recreate the service after it is killed; mStarted is then false
        // again, so providers are registered anew.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!PrefUtil.isLogin(this)) {
            return;
        }
        new APIService(this).updateLocation(location.getLatitude(), location.getLongitude(), new ICallBack() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorToken() {
                // A rejected token stops the service, and onDestroy then removes the location
                // updates.
                stopSelf();
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
