/*
 * Connects the host's ISdkClient callbacks to this SDK. Lifecycle events go to App's static
 * methods, and creation, pause, resume and destroy also go to the shared Ads instance, with App
 * always called first. On application creation the Application is stored and handed to
 * ResourceUtil. Every ad method passes straight through to Ads, where the listener-taking load
 * calls only register a listener and the actual loads come from the messages queued in
 * Ads.onCreate.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;

public class SdkClient extends ISdkClient {
    private static Application _app;

    @Override
    public void onCreate(Application application) {
        _app = application;

        ResourceUtil.setContext(_app);
    }

    @Override
    public void attachBaseContext(Application app, Context context) {
        super.attachBaseContext(app, context);
    }

    /**
     * Ad calls must come after this, because Ads creates its handler in its own onCreate.
     */
    @Override
    public void onCreate(Activity activity) {
        //基础sdk
        App.onCreate(activity);
        //广告插件
        Ads.GET().onCreate(activity);
    }

    @Override
    public void onActive(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        App.onPause(activity);
        Ads.GET().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        App.onResume(activity);
        Ads.GET().onResume(activity);
    }

    @Override
    public void onDestroy() {
        // Ads.onDestroy clears its pending messages and then posts the destroy steps to the main
        // looper.
        App.onDestroy();
        Ads.GET().onDestroy();
    }

    @Override
    public void onStop() {
        // The base class handles the event before App does.
        super.onStop();
        App.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        App.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        App.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void init(Activity activity) {
        App.init(activity);
        Ads.GET().init(activity);
    }

    @Override
    public boolean isMusicEnable(Activity activity) {
        return super.isMusicEnable(activity);
    }

    @Override
    public void onMoreGame(Activity activity) {
        super.onMoreGame(activity);
    }

    @Override
    public void onExit(Activity activity, OnExitListener listener) {
        App.onExit(activity, listener);
    }

    @Override
    public void loadBannerAd(Activity activity, AdPosition pos, OnAdListener listener) {
        // Stores the position and listener only. The banner request itself was queued by
        // Ads.onCreate.
        Ads.GET().loadBannerAd(activity, pos, listener);
    }

    @Override
    public boolean isBannerAdLoaded(Activity activity) {
        return Ads.GET().isBannerAdLoaded(activity);
    }

    @Override
    public void showBannerAd(Activity activity) {
        // Show and hide are posted to the ad handler, so they take effect on the main thread after
        // this returns.
        Ads.GET().showBannerAd(activity);
    }

    @Override
    public void hideBannerAd(Activity activity) {
        Ads.GET().hideBannerAd(activity);
    }

    @Override
    public void destroyBannerAd(Activity activity) {
        Ads.GET().destroyBannerAd(activity);
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        Ads.GET().loadInterstitialAd(activity, listener);
    }

    @Override
    public boolean isInterstitialAdLoaded(Activity activity) {
        return Ads.GET().isInterstitialAdLoaded(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // Subject to the interval and the isAdShow check inside Ads.
        Ads.GET().showInterstitialAd(activity);
    }

    @Override
    public void destroyInterstitialAd(Activity activity) {
        Ads.GET().destroyInterstitialAd(activity);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        Ads.GET().loadRewardVideoAd(activity, listener);
    }

    @Override
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return Ads.GET().isRewardVideoAdLoaded(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // Ignored until a reward video has loaded.
        Ads.GET().showRewardVideoAd(activity);
    }

    @Override
    public void destroyRewardVideoAd(Activity activity) {
        Ads.GET().destroyRewardVideoAd(activity);
    }
}
