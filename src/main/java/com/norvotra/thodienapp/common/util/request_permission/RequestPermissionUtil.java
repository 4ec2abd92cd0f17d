/*
 * Drives one runtime permission request for an activity or fragment host, choosing between the
 * system prompt and a dialog that sends the user to the app's settings screen. requestPermission
 * first checks the grant state of every permission in the current PermissionType, then picks a
 * path from the rationale flags. The host must forward its onRequestPermissionsResult and
 * onActivityResult calls here. Both of those end by starting UpdateLocationService once fine and
 * coarse location are granted. The dialog path casts the host activity to MVPActivity, so hosts
 * must be one.
 */
package com.norvotra.thodienapp.common.util.request_permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.service.update_location.UpdateLocationService;
import com.norvotra.thodienapp.common.util.StringUtil;

public class RequestPermissionUtil {
    private PermissionType mPermissionType;
    /**
     * Each constructor sets one of these two hosts, and the code branches on which is non-null,
     * checking the activity first.
     */
    private AppCompatActivity mActivity;
    private Fragment mFragment;
    /**
     * Request codes passed to the system; only the settings dialog after a denial checks them.
     */
    private static final int PERMISSION_CODE = 101;
    private static final int OPEN_INTENT_CODE = 201;
    /**
     * Optional text that replaces the PermissionType message in the settings dialog when it is not
     * empty.
     */
    private String mMessage;


    public RequestPermissionUtil(AppCompatActivity activity, PermissionType permissionType) {
        this.mActivity = activity;
        this.mPermissionType = permissionType;
    }

    public RequestPermissionUtil(Fragment fragment, PermissionType permissionType) {
        this.mFragment = fragment;
        this.mPermissionType = permissionType;
    }

    public void setmPermissionType(PermissionType mPermissionType) {
        this.mPermissionType = mPermissionType;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * For a fragment host this is the fragment's current activity, which is null while the
     * fragment is detached.
     */
    public Activity getActivity() {
        return mActivity != null ? mActivity : (mFragment != null ? mFragment.getActivity() : null);
    }

    /**
     * Does nothing when the type is null or when all its permissions are already granted. Any
     * exception along the way is printed and swallowed.
     */
    public void requestPermission() {
        try {
            if (mPermissionType != null) {
                if (!checkSelfPermission()) {
                    if (mActivity != null) {
                        // On the first request the rationale flags are false, so the system prompt
                        // appears. After a plain denial every flag turns true, and the settings
                        // dialog is shown instead.
                        if (checkCanShowSystemRequest()) {
                            ActivityCompat.requestPermissions(mActivity, mPermissionType
                                    .getPermissions(), PERMISSION_CODE);
                        } else {
                            shouldShowDialogRequestPermission();
                        }
                    } else if (mFragment != null) {
                        if (checkCanShowSystemRequestFragment()) {
                            // The fragment's own requestPermissions routes the result to the
                            // fragment's onRequestPermissionsResult, which must forward it here.
                            mFragment.requestPermissions(mPermissionType
                                    .getPermissions(), PERMISSION_CODE);
                        } else {
                            shouldShowDialogRequestPermission();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false at the first permission that is not granted. For LOCATION with fine granted
     * and coarse denied, the result is false.
     */
    private boolean checkSelfPermission() {
        for (String per : mPermissionType.getPermissions()) {
            if (ContextCompat.checkSelfPermission(getActivity(), per) != PackageManager
                    .PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when at least one permission has no rationale flag, which includes never-asked and
     * permanently denied ones. False only when every permission should show a rationale.
     */
    private boolean checkCanShowSystemRequest() {
        for (String per : mPermissionType.getPermissions()) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), per)) {
                return true;
            }
        }
        return false;
    }

    private boolean checkCanShowSystemRequestFragment() {
        for (String per : mPermissionType.getPermissions()) {
            if (!mFragment.shouldShowRequestPermissionRationale(per)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the type's message unless mMessage is set, then offers to open this app's details page
     * in system settings. Cancel just closes the dialog.
     */
    private void shouldShowDialogRequestPermission() {
        String message = getActivity().getString(mPermissionType.getMessage());
        if (!StringUtil.isEmpty(mMessage)) {
            message = mMessage;
        }

        ((MVPActivity) getActivity()).showConfirmDialog(null, message,
                getActivity().getString(R.string.ok),
                getActivity().getString(R.string.cancel),
                new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings
                                .ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        if (mActivity != null) {
                            // Comes back with OPEN_INTENT_CODE through the host's
                            // onActivityResult, which should reach this class's onActivityResult
                            // to pick up grants made in settings.
                            mActivity.startActivityForResult(intent, OPEN_INTENT_CODE);
                        } else {
                            mFragment.startActivityForResult(intent, OPEN_INTENT_CODE);
                        }

                    }
                }, new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {

                    }
                });


    }

    /**
     * Ignores the request and result codes. Whenever it runs with an attached activity, it starts
     * the location service if both location permissions are now granted.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() != null) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                            .PERMISSION_GRANTED) {
                getActivity().startService(
                        new Intent(getActivity(), UpdateLocationService.class));
            }
        }
    }

    /**
     * Uses the same rule as onActivityResult to start the location service: the current grant
     * state of both location permissions decides. A denied permission whose rationale flag is
     * false after this request leads to the settings dialog.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (getActivity() != null) {
            if (requestCode == PERMISSION_CODE) {
                // Bounded by both arrays, so an empty result from an interrupted request shows no
                // dialog. The break keeps it to one dialog even when several permissions are
                // denied.
                for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            permissions[i])) {
                        shouldShowDialogRequestPermission();
                        break;
                    }
                }
            }
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                            .PERMISSION_GRANTED) {
                getActivity().startService(
                        new Intent(getActivity(), UpdateLocationService.class));
            }
        }
    }
}
