/*
 * Sets up app-wide state once per process when the application starts. onCreate stores the
 * instance for getInstance and creates the shared preferences wrapper. It loads a typeface whose
 * asset path is held in a string resource, starts OneSignal push handling, and on newer Android
 * versions registers a notification channel. The accessors return those objects, and getAdapter
 * builds the ImageAPI client used for server calls.
 */
package com.dradazo.rojgarnews;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import com.onesignal.OneSignal;
import com.dradazo.rojgarnews.comman.Comman_url;
import com.dradazo.rojgarnews.interfaces.ImageAPI;
import com.dradazo.rojgarnews.storage.SharedPrefs;

import retrofit2.Retrofit;

public class Approjgarnews extends Application {
    private static Approjgarnews approjgarnews;
    private Typeface tf;
    private SharedPrefs prefrance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        approjgarnews = this;
        prefrance = new SharedPrefs(this);

        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.shruti));

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from Android O, so older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name and the visible name is the app name.
            NotificationChannel mChannel = new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            mChannel.setDescription(getString(R.string.app_name));
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    public Typeface getTypeface() {
        return tf;
    }

    public SharedPrefs getSharedPrefs() {
        return prefrance;
    }

    public static synchronized Approjgarnews getInstance() {
        return approjgarnews;
    }

    /**
     * A new Retrofit instance is built on every call. It has no converter, so ImageAPI methods
     * return raw ResponseBody.
     */
    public ImageAPI getAdapter() {
        Retrofit retrofitAdapter = new Retrofit.Builder()
                .baseUrl(Comman_url.url)
                .build();

        return retrofitAdapter.create(ImageAPI.class);
    }
}
