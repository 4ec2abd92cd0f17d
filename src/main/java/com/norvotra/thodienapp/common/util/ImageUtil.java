/*
 * Shows images in ImageViews, fetching URLs or local files on a two-thread pool. Results are
 * posted back to the main thread. Each view's tag holds the URL it last asked for, so a late
 * result for an older URL is dropped. The class also exposes the cache folder for photos and can
 * empty it.
 */
package com.norvotra.thodienapp.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.norvotra.thodienapp.common.app.CustomApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from their URLs into ImageViews off the UI thread, with placeholders, and owns
 * the folder where the app keeps the photos it takes.
 */
public class ImageUtil {

    private static final int SHAPE_NORMAL = 0;
    private static final int SHAPE_CIRCLE = 1;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * At most two images load at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static File getImageDir() {
        // Only names the folder and does not create it. It lies in the cache directory, so the
        // system may clear it.
        return new File(CustomApplication.getContext().getCacheDir(), "images");
    }

    public static void deleteAllImages() {
        // listFiles gives null when the folder does not exist, and nothing is deleted. Only files
        // directly inside are removed.
        File[] files = getImageDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // The context is unused; a resource id of 0 means no placeholder or error image.
        load(url, imageView, 0, 0, SHAPE_NORMAL);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        load(url, imageView, placeholder, error, SHAPE_NORMAL);
    }

    public static void loadImageNormal(Context context, String url, ImageView imageView) {
        load(url, imageView, 0, 0, SHAPE_NORMAL);
    }

    public static void loadImageCircle(Context context, String url, ImageView imageView) {
        load(url, imageView, 0, 0, SHAPE_CIRCLE);
    }

    public static void loadImageRounded(Context context, int resId, ImageView imageView, int radius) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // decodeResource gives null for drawables that are not bitmaps, such as vector or XML
        // ones, which are then shown unrounded.
        if (bitmap == null) {
            imageView.setImageResource(resId);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(radius);
        imageView.setImageDrawable(drawable);
    }

    private static void load(final String url, final ImageView imageView, int placeholder,
                             final int error, final int shape) {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        // The tag is set before the empty-URL check, so an empty URL still cancels a pending older
        // load into this view.
        imageView.setTag(url);
        if (StringUtil.isEmpty(url)) {
            // An empty URL shows only the error image and starts no download.
            if (error != 0) imageView.setImageResource(error);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been recycled for another URL meanwhile.
                        if (!url.equals(imageView.getTag())) return;
                        // On failure with no error resource, the placeholder, or the view's
                        // previous image, stays.
                        if (bitmap == null) {
                            if (error != 0) imageView.setImageResource(error);
                        } else if (shape == SHAPE_CIRCLE) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory
                                    .create(imageView.getResources(), bitmap);
                            drawable.setCircular(true);
                            imageView.setImageDrawable(drawable);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        // Anything not starting with "http", https included, is read as a local file path.
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url);
        }
        // try-with-resources closes the response, which releases the connection after the stream
        // has been decoded.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            return BitmapFactory.decodeStream(response.body().byteStream());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
