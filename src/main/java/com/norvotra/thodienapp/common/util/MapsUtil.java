/*
 * Helpers that open a map at a coordinate and ask the user to turn location on. The second helper
 * runs a Play services settings check. When the check says the user can resolve it, the system
 * dialog is shown for a result in the calling activity.
 */
package com.norvotra.thodienapp.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Locale;

/**
 * Opening a point in a maps app, and asking the user to turn location on.
 */
public class MapsUtil {

    /**
     * The request code the calling activity receives in onActivityResult after the location
     * dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0x1;

    /**
     * A maps app at the point; a web map when no app takes geo: links.
     */
    public static void openGoogleMapsApp(Context context, double latitude, double longitude) {
        // Locale.US keeps a dot as the decimal separator, so 10.5 and 106.7 become
        // "10.500000,106.700000" in any device locale.
        String point = String.format(Locale.US, "%f,%f", latitude, longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This second start is not guarded; it throws when no app can open web links either.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://maps.google.com/maps?q=" + point)));
        }
    }

    /**
     * When location is off, opens the system's location settings for the user to turn it on.
     */
    public static void displayLocationSettingsRequest(final Activity activity) {
        GoogleApiClient client = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API).build();
        client.connect();
        // These settings describe the accuracy and rate the check must support (10 s, fastest 5
        // s); no location updates are requested here.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(client, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        // Only a resolvable status shows the dialog. Success and settings that
                        // cannot be changed are silently ignored, and a finishing activity is
                        // skipped.
                        if (result.getStatus().getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED
                                && !activity.isFinishing()) {
                            try {
                                result.getStatus().startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
