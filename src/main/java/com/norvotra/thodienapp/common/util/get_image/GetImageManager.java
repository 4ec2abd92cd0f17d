/*
 * Lets the user pick or shoot a picture, then hands back a file path in the app's image folder.
 * onAddImage shows a chooser dialog; the gallery branch starts a content picker, and the camera
 * branch goes through onCapturePhoto, which asks for the camera permission first when it is
 * missing. The host must forward onRequestPermissionsResult, so the capture can resume once
 * permission is granted. It must also forward onActivityResult, which turns either result into a
 * path, stores it, shows it and passes it to the listener. mCaptureFile carries the camera target
 * file between starting the capture and reading its result.
 */
package com.norvotra.thodienapp.common.util.get_image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.norvotra.thodienapp.common.dialog.SelectImageDialog;
import com.norvotra.thodienapp.common.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the gallery through Android's own screens, keeps it as a
 * file in the app's image folder, shows it in the given ImageView and tells the listener its
 * path. The host forwards its onActivityResult and onRequestPermissionsResult here.
 */
public class GetImageManager {

    /**
     * Request codes the host must pass through unchanged; onActivityResult and
     * onRequestPermissionsResult ignore any other value.
     */
    private static final int REQUEST_CAPTURE = 1101;
    private static final int REQUEST_PICK = 1102;
    private static final int REQUEST_CAMERA_PERMISSION = 1103;

    /**
     * Exactly one of mActivity and mFragment is non-null, depending on the constructor used;
     * startForResult and getActivity branch on this.
     */
    private final Activity mActivity;
    private final Fragment mFragment;
    private final ImageView mImageView;
    private OnGetImageListener mOnGetImageListener;
    /**
     * Set just before the camera starts and read when its result arrives; if it is null by then,
     * the capture result is dropped.
     */
    private File mCaptureFile;
    private String mImageFilePath;

    /**
     * Activity-hosted form: mImageView stays null, so a picked image is only reported to the
     * listener, not displayed.
     */
    public GetImageManager(Activity activity) {
        mActivity = activity;
        mFragment = null;
        mImageView = null;
    }

    /**
     * Fragment-hosted form: permission requests and activity results go through the fragment, so
     * the fragment's callbacks are the ones that must forward here.
     */
    public GetImageManager(Fragment fragment, ImageView imageView) {
        mActivity = null;
        mFragment = fragment;
        mImageView = imageView;
    }

    public void setmOnGetImageListener(OnGetImageListener listener) {
        mOnGetImageListener = listener;
    }

    public String getmImageFilePath() {
        return mImageFilePath;
    }

    /**
     * In the fragment form this returns whatever the fragment's getActivity gives, so calls need
     * the fragment to be attached.
     */
    private Activity getActivity() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    /**
     * Lets the user choose between the gallery and the camera.
     */
    public void onAddImage() {
        SelectImageDialog dialog = SelectImageDialog.newInstance(new SelectImageDialog.OnSelectImageListener() {
            @Override
            public void onPickImage() {
                // ACTION_GET_CONTENT returns a content Uri rather than a file, which is why the
                // pick result is copied in copyToImageDir.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startForResult(Intent.createChooser(intent, null), REQUEST_PICK);
            }

            @Override
            public void onTakePhoto() {
                onCapturePhoto();
            }
        });
        // The cast needs the host activity to be a FragmentActivity, because the dialog is shown
        // through its support fragment manager.
        dialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), SelectImageDialog.class.getSimpleName());
    }

    public void onCapturePhoto() {
        Activity activity = getActivity();
        // Without the permission, it requests it and returns. onRequestPermissionsResult calls
        // this method again once the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (mFragment != null) {
                mFragment.requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_PERMISSION);
            }
            return;
        }
        File dir = ImageUtil.getImageDir();
        dir.mkdirs();
        // The millisecond timestamp gives each capture its own file name, for example
        // photo_1700000000000.jpg, so earlier photos are not overwritten.
        mCaptureFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths. The camera app writes to this content Uri, not to the
        // raw file path.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mCaptureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to the Uri handed over in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_CAPTURE);
    }

    private void startForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant of the first, and only, requested permission restarts the capture; a denial
        // does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCapturePhoto();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        String path = null;
        // The camera returns no data here; success is judged by the target file holding bytes.
        // File.length is 0 for an empty or missing file.
        if (requestCode == REQUEST_CAPTURE && mCaptureFile != null && mCaptureFile.length() > 0) {
            path = mCaptureFile.getAbsolutePath();
        } else if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            path = copyToImageDir(data.getData());
        }
        // A failed copy or an unknown request code leaves path null and ends here.
        if (path == null) return;
        // Stored before the listener runs, so getmImageFilePath already returns the new path
        // inside onPhotoSelect.
        mImageFilePath = path;
        if (mImageView != null) {
            mImageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        if (mOnGetImageListener != null) {
            mOnGetImageListener.onPhotoSelect(path);
        }
    }

    private String copyToImageDir(Uri uri) {
        File dir = ImageUtil.getImageDir();
        dir.mkdirs();
        // Same naming scheme as captures, with a picked_ prefix.
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null, and then no path is reported.
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read or write is logged and reported as no image.
            return null;
        }
    }

    public interface OnGetImageListener {
        void onPhotoSelect(String path);
    }
}
