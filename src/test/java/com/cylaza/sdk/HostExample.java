/*
 * Drives one whole session through SdkClient under Robolectric and prints what the listeners and
 * plugins report, asserting nothing. The host part covers both onCreate calls, the three loads, a
 * check of what is loaded and the three shows. The Unity part then makes the config plugin calls.
 * The session ends with exit, pause and destroy. The main looper's clock moves only when the test
 * idles it, so each idle step is what lets the queued loads and shows run.
 */
package com.cylaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.miroria.base.config.unity.ConfigPlugin;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: plays the SdkProxy host's and Unity's part once and prints what they hear.
 * Run it with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Builds a listener that prints each callback prefixed with the ad's name, e.g. "banner:
     * loaded"; the reward item and amount are not printed.
     */
    private static OnAdListener printer(final String ad) {
        return new OnAdListener() {
            public void onAdLoaded() { System.out.println(ad + ": loaded"); }
            public void onAdFailed(String message) { System.out.println(ad + ": failed, " + message); }
            public void onAdOpened() { System.out.println(ad + ": opened"); }
            public void onAdStarted() { System.out.println(ad + ": started"); }
            public void onAdCompleted() { System.out.println(ad + ": completed"); }
            public void onAdRewarded(String item, int amount) { System.out.println(ad + ": rewarded"); }
            public void onAdClosed() { System.out.println(ad + ": closed"); }
        };
    }

    @Test
    public void run() {
        // Routes Android log output to standard output so it prints among the listener lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // As SdkProxy.
        SdkClient client = new SdkClient();
        // The application-level onCreate comes first, then the activity one, the same order
        // SdkTestBase.start uses.
        client.onCreate(activity.getApplication());
        client.onCreate(activity);
        client.onResume(activity);
        client.loadBannerAd(activity, AdPosition.BOTTOM, printer("banner"));
        client.loadInterstitialAd(activity, printer("interstitial"));
        client.loadRewardVideoAd(activity, printer("reward video"));
        // Two seconds of simulated time is past the one-second delay after which SdkClientTest
        // expects all three loads to have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("loaded: banner " + client.isBannerAdLoaded(activity)
                + ", interstitial " + client.isInterstitialAdLoaded(activity)
                + ", reward video " + client.isRewardVideoAdLoaded(activity));
        // Shows are posted to the main looper; the idle below runs them so their callbacks print
        // before the Unity part.
        client.showBannerAd(activity);
        client.showInterstitialAd(activity);
        client.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // As Unity.
        UnityPlayer.currentActivity = activity;
        // ConfigInit reads the target object name and the log flag from one JSON string; with logs
        // true the Unity logger's level becomes ALL, as UnityPluginsTest checks.
        ConfigPlugin.ConfigInit("{\"unityObject\":\"GameConfig\",\"logs\":true}");
        // Prints the extended_params entry named level, or an empty string when the stored config
        // has none.
        System.out.println("ConfigGetParam: \"" + ConfigPlugin.ConfigGetParam("{\"param\":\"level\"}") + "\"");
        // Sets the flag that config requests send as is_old_user.
        ConfigPlugin.ConfigSetOldUser("{\"isOldUser\":true}");

        // As SdkProxy again.
        client.onExit(activity, () -> System.out.println("exit confirmed"));
        // The final idle runs what pause and destroy post, such as emptying the banner container.
        client.onPause(activity);
        client.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
