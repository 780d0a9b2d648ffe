/*
 * Stand-in for the GDT ad SDK's interstitial (no ad service here): a load fills while the network
 * is up; a show plays the loaded ad's whole visit, when it is shown the way it was loaded (plain
 * or full screen); destroy ends its callbacks.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdNetwork;

public class UnifiedInterstitialAD {

    /**
     * The pattern type of an image ad, the only kind this stand-in serves (2 is a video).
     */
    private static final int PATTERN_TYPE_IMAGE = 1;

    private final Activity mActivity;
    private final UnifiedInterstitialADListener mListener;
    private boolean mLoaded;
    private boolean mFullScreen;
    private boolean mDestroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    public int getAdPatternType() {
        return PATTERN_TYPE_IMAGE;
    }

    /**
     * Only a video ad plays media, so an image ad never calls it.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void show() {
        play(false);
    }

    public void showFullScreenAD(Activity activity) {
        play(true);
    }

    public void destroy() {
        mDestroyed = true;
    }

    private void load(final boolean fullScreen) {
        AdNetwork.post(() -> {
            if (mDestroyed) {
                return;
            }
            AdError error = AdNetwork.fillError(mActivity);
            if (error != null) {
                mListener.onNoAD(error);
                return;
            }
            mLoaded = true;
            mFullScreen = fullScreen;
            mListener.onADReceive();
        });
    }

    private void play(boolean fullScreen) {
        if (!mLoaded || mFullScreen != fullScreen) {
            return;
        }
        mLoaded = false;
        AdNetwork.post(() -> {
            if (mDestroyed) {
                return;
            }
            mListener.onADOpened();
            mListener.onADExposure();
            mListener.onADClosed();
        });
    }
}
