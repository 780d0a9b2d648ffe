/*
 * Holds one process-wide instance, created by init from the application context, that reads the
 * device's ANDROID_ID from secure settings. getInstance only returns what init has already
 * created, so init has to run first, and callers that skip it get null.
 */
package com.miroria.base.web.identification;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.miroria.base.PublicApi;

public class Identification {

    private static final int[] RETRY_RULES = {5, 15, 30, 300};
    private static final int[] RETRY_RULES_URGENT = {2, 1, 1, 1, 1, 1};

    /**
     * The field is volatile so that the double-checked locking in init publishes a fully built
     * instance to other threads.
     */
    private static volatile Identification sInstance;

    private final Application mContext;

    /**
     * General way to use this class in client applications
     */
    @PublicApi
    public static Identification getInstance() {
        return sInstance;
    }

    /**
     * SDK initialization. To be called as early as possible in Application class
     */
    public static Identification init(Context context) {
        // The first check skips locking once the instance exists. The second check, done under the
        // lock, stops two threads that raced past the first check from both creating an instance.
        if (sInstance == null) {
            synchronized (Identification.class) {
                if (sInstance == null) {
                    sInstance = new Identification(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Private constructor to enforce singleton behavior
     */
    @SuppressLint("CheckResult")
    private Identification(Context context) {
        // Keeping the application context means the singleton never holds on to an Activity passed
        // in by a caller.
        mContext = (Application) context.getApplicationContext();
    }

    @SuppressLint("HardwareIds")
    @PublicApi
    public String getAndroidId() {
        // The value is read from secure settings on every call rather than cached.
        return Settings.Secure.getString(mContext.getContentResolver(),
            Settings.Secure.ANDROID_ID);
    }
}
