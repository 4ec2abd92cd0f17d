/*
 * Maps each permission group the app asks for to the Android permission strings that are requested
 * together, and to the string resource that explains why they are needed. RequestPermissionUtil
 * reads both values.
 */
package com.norvotra.thodienapp.common.util.request_permission;

import android.Manifest;

import com.norvotra.thodienapp.R;

public enum PermissionType {
    CAMERA(
            new String[]{Manifest.permission.CAMERA},
            R.string.mess_permission_camera),
    STORAGE(
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            R.string.mess_permission_storage),
    LOCATION(
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                    .ACCESS_COARSE_LOCATION},
            R.string.mess_permission_location);

    /**
     * Every entry must be granted for the group to count as granted, and LOCATION asks for fine
     * and coarse location together.
     */
    private String[] permissions;
    private int message;

    PermissionType(String[] strings, int message) {
        this.permissions = strings;
        this.message = message;
    }

    public int getMessage() {
        return message;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
