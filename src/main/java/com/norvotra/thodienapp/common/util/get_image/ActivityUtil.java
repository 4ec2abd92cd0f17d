package com.norvotra.thodienapp.common.util.get_image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

/**
 * Starts a screen with its shared-element transition when the context is an activity, and
 * plainly otherwise.
 */
public class ActivityUtil {

    public static void startActivity(Context context, Intent intent, ActivityOptionsCompat options) {
        if (context instanceof Activity && options != null) {
            ActivityCompat.startActivity(context, intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }
}
