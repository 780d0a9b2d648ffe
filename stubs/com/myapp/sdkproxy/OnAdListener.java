/*
 * Stand-in for the SdkProxy host's OnAdListener: the ad events the host hears.
 */
package com.myapp.sdkproxy;

public interface OnAdListener {

    void onAdLoaded();

    void onAdFailed(String message);

    void onAdOpened();

    void onAdStarted();

    void onAdCompleted();

    void onAdRewarded(String item, int amount);

    void onAdClosed();
}
