/*
 * Stand-in for Google Maps' UiSettings: whether the map answers gestures.
 */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
