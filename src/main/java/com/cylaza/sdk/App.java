package com.cylaza.sdk;

import android.app.Activity;
import android.content.Intent;

import com.miroria.base.config.Config;
import com.miroria.base.consent.Consent;
import com.miroria.base.crosspromo.CrossPromo;
import com.miroria.base.lifecycle.Lifecycle;
import com.miroria.base.web.identification.Identification;
import com.myapp.sdkproxy.OnExitListener;

/**
 * Starts the base modules and receives the host's lifecycle calls that SdkClient forwards.
 */
public class App {

    public static void onCreate(Activity activity) {
        // Config builds DeviceInfo, which reads Identification, and subscribes to Consent, so both
        // must exist before it.
        Identification.init(activity);
        Consent.init(activity);
        Config.init(activity);
        Lifecycle.init(activity);
        CrossPromo.init(activity);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy() {
    }

    public static void onStop() {
    }

    public static void onRestart() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void init(Activity activity) {
    }

    /**
     * There is no exit screen, so the exit is confirmed at once.
     */
    public static void onExit(Activity activity, OnExitListener listener) {
        listener.onExit();
    }
}
