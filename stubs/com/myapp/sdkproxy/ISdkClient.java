/*
 * Stand-in for the SdkProxy host's ISdkClient: the calls the game's host makes on its SDK client,
 * with the host's defaults. Not the host itself.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public abstract class ISdkClient {

    public void onCreate(Application application) {
    }

    public void attachBaseContext(Application app, Context context) {
    }

    public void onCreate(Activity activity) {
    }

    public void onActive(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void init(Activity activity) {
    }

    public boolean isMusicEnable(Activity activity) {
        return true;
    }

    public void onMoreGame(Activity activity) {
    }

    public void onExit(Activity activity, OnExitListener listener) {
    }

    public void loadBannerAd(Activity activity, AdPosition pos, OnAdListener listener) {
    }

    public boolean isBannerAdLoaded(Activity activity) {
        return false;
    }

    public void showBannerAd(Activity activity) {
    }

    public void hideBannerAd(Activity activity) {
    }

    public void destroyBannerAd(Activity activity) {
    }

    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
    }

    public boolean isInterstitialAdLoaded(Activity activity) {
        return false;
    }

    public void showInterstitialAd(Activity activity) {
    }

    public void destroyInterstitialAd(Activity activity) {
    }

    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
    }

    public boolean isRewardVideoAdLoaded(Activity activity) {
        return false;
    }

    public void showRewardVideoAd(Activity activity) {
    }

    public void destroyRewardVideoAd(Activity activity) {
    }
}
