/*
 * Stand-in for Google Maps' LatLng (the Maps SDK is a client of the Google Play services app,
 * which no machine here has): a point on the earth.
 */
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
