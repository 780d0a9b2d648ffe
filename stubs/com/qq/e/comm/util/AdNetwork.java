/*
 * Part of the stand-in for the GDT ad SDK (no ad service here): what its loads and shows share. A
 * load fills while the device reports a connected network, and every callback reaches the main
 * looper.
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdNetwork {

    private AdNetwork() {
    }

    /**
     * null when a load fills now, else the error that says why it doesn't.
     */
    public static AdError fillError(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new AdError("no network, no ad");
    }

    public static void post(Runnable callbacks) {
        new Handler(Looper.getMainLooper()).post(callbacks);
    }
}
