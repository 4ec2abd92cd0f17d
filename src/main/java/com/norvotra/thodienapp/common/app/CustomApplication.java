/*
 * Application subclass that sets up process-wide state at startup. MultiDex is installed in
 * attachBaseContext, which runs before onCreate. onCreate then initializes Realm and Firebase,
 * stores the application context in a static field, starts loading four typefaces from assets on a
 * background task, and calls ImageUtil.deleteAllImages. It also holds one BaseActivity reference
 * that other code sets and reads through a getter and setter.
 */
package com.norvotra.thodienapp.common.app;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.google.firebase.FirebaseApp;

import io.realm.Realm;

public class CustomApplication extends MultiDexApplication {

    /**
     * Written by the background task started in onCreate, and each stays null until that task has
     * run, so code reading them early in startup may see null.
     */
    public Typeface typeface,typefaceBold,typeFaceMedium,headerType;
    private BaseActivity mvpActivity;
    public BaseActivity getMvpActivity() {
        return mvpActivity;
    }
    public void setMvpActivity(BaseActivity mvpActivity) {
        this.mvpActivity = mvpActivity;
    }
    /**
     * Set in onCreate to the application context, so getContext returns null before onCreate has
     * run.
     */
    private static  Context context;
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        FirebaseApp.initializeApp(getApplicationContext());
        context = getApplicationContext();
        // Font loading reads asset files, so it runs off the main thread, and onCreate carries on
        // without waiting for it.
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                typefaceBold = Typeface.createFromAsset(getAssets(),
                        "fonts/helvetian_bold.ttf");
                typeface = Typeface.createFromAsset(getAssets(), "fonts/helvetian.ttf");
                typeFaceMedium = Typeface.createFromAsset(getAssets(),"fonts/helvetian_medium.ttf");
                headerType = Typeface.createFromAsset(getAssets(), "fonts/myriad_bold.otf");
                return null;
            }
        };

        asyncTask.execute();
        ImageUtil.deleteAllImages();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here because attachBaseContext is called before onCreate, so classes from secondary
        // dex files can be loaded by the time Realm and Firebase are initialized.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
