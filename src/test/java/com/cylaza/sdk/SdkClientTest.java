/*
 * Checks SdkClient's ads as a host sees them, through one AdEvents recorder per ad type and
 * through the banner's container view. Each test starts the client, registers the three listeners
 * and then advances the main looper by exact millisecond counts to pin the timings. Loads run one
 * second after start, reloads three seconds after a close, and retries thirty seconds after a
 * failure. Some tests first serve an app info whose tx entry changes the ad settings before the
 * client starts.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.miroria.base.consent.Consent;
import com.miroria.base.crosspromo.CrossPromo;
import com.miroria.base.lifecycle.Lifecycle;
import com.myapp.sdkproxy.AdPosition;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric simulates the activity, views, connectivity and main looper, and the clock advances
 * only when a test idles.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkClientTest extends SdkTestBase {

    /**
     * One recorder per ad type; JUnit makes a new test instance for each test, so every test
     * starts with empty lists.
     */
    private final AdEvents banner = new AdEvents();
    private final AdEvents interstitial = new AdEvents();
    private final AdEvents reward = new AdEvents();

    /**
     * The listeners are registered right after start and before any idling, so the one-second
     * loads are still pending.
     */
    private SdkClient startWithListeners() {
        SdkClient client = start();
        client.loadBannerAd(activity, AdPosition.BOTTOM, banner);
        client.loadInterstitialAd(activity, interstitial);
        client.loadRewardVideoAd(activity, reward);
        return client;
    }

    /**
     * Looks the container up by the resource id named ad_container; it is null until a banner has
     * been added, as the queued-loads test shows.
     */
    private FrameLayout bannerContainer() {
        return activity.findViewById(activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void startRunsTheModulesStoresTheDefaultConfigAndLoadsAdsOneSecondLater() {
        SdkClient client = startWithListeners();

        // The default config, an empty extended_params, is already in the config settings
        // preferences when start returns.
        assertEquals("{\"extended_params\":{}}", activity.getSharedPreferences(
                "com.easybrain.consent.CONFIG_SETTINGS", Context.MODE_PRIVATE).getString("config", ""));
        // The bare getInstance calls assert nothing themselves; the test relies on them not
        // throwing after start.
        assertTrue(com.miroria.base.config.Config.getInstance() != null);
        Consent.getInstance();
        Lifecycle.getInstance();
        CrossPromo.getInstance();

        // At 999 ms nothing is loaded; one more millisecond crosses the one-second delay and all
        // three loads complete.
        idle(999);
        assertFalse(client.isBannerAdLoaded(activity) || client.isInterstitialAdLoaded(activity)
                || client.isRewardVideoAdLoaded(activity));
        idle(1);
        assertTrue(client.isBannerAdLoaded(activity) && client.isInterstitialAdLoaded(activity)
                && client.isRewardVideoAdLoaded(activity));
        // Interstitial and reward hear only loaded; the banner also reports opened, which the next
        // test checks.
        assertEquals(Collections.singletonList("loaded"), interstitial);
        assertEquals(Collections.singletonList("loaded"), reward);
    }

    @Test
    public void bannerSitsAtTheBottomAndShowsHidesAndIsDestroyed() {
        SdkClient client = startWithListeners();
        idle(1000);
        // The banner reports opened right after loaded, yet its container stays invisible until
        // showBannerAd.
        assertEquals(Arrays.asList("loaded", "opened"), banner);
        FrameLayout container = bannerContainer();
        // With no app info served the banner is centered at the bottom.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(View.INVISIBLE, container.getVisibility());

        client.showBannerAd(activity);
        // Show and hide take effect only once the main looper runs, hence idle(0) after each call.
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        client.hideBannerAd(activity);
        idle(0);
        assertEquals(View.INVISIBLE, container.getVisibility());
        client.destroyBannerAd(activity);
        idle(0);
        // Destroying the banner leaves its container with no children.
        assertEquals(0, container.getChildCount());
    }

    /**
     * A show asked for before the load completes is kept and applied when the banner arrives.
     */
    @Test
    public void bannerAskedToShowBeforeItArrivedShowsAtTheTopWhenPositionIsNotTrue() {
        // The string "false" for bannerad_position moves the banner to the top.
        serveAppInfoTx("{\"bannerad_posid\":\"b\",\"bannerad_position\":\"false\"}");
        SdkClient client = startWithListeners();
        client.showBannerAd(activity);
        idle(1000);

        FrameLayout container = bannerContainer();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
    }

    @Test
    @Config(instrumentedPackages = "com.cylaza.sdk.Ads") // so its clock is Robolectric's
    public void interstitialShowsOncePerIntervalAndReloadsThreeSecondsAfterClose() {
        // An interval of 10 works as 10,000 ms: the first show at 10,000 ms plays, the try at
        // 13,000 ms is refused, and the one at 20,000 ms plays.
        serveAppInfoTx("{\"interstitialad_posid\":\"i\",\"interstitialad_interval\":10}");
        SdkClient client = startWithListeners();
        idle(10000); // past one interval since the clock's start
        client.showInterstitialAd(activity);
        idle(0);
        // The simulated interstitial opens and closes within one looper pass, and after closing it
        // no longer counts as loaded.
        assertEquals(Arrays.asList("loaded", "opened", "closed"), interstitial);
        assertFalse(client.isInterstitialAdLoaded(activity));

        // The reload lands exactly 3,000 ms after the close: not at 2,999, but at 3,000.
        idle(2999);
        assertFalse(client.isInterstitialAdLoaded(activity));
        idle(1);
        assertTrue(client.isInterstitialAdLoaded(activity));
        client.showInterstitialAd(activity);
        idle(0);
        // Only the reload's loaded was added: 3,000 ms since the last show is inside the 10,000 ms
        // interval, so this show is refused.
        assertEquals(4, interstitial.size());

        // 7,000 more makes 10,000 ms since the first show, so the next show plays.
        idle(7000);
        client.showInterstitialAd(activity);
        idle(0);
        assertEquals(Arrays.asList("loaded", "opened", "closed", "loaded", "opened", "closed"), interstitial);
    }

    @Test
    public void interstitialOfTypeTrueUsesTheFullScreenLoadAndShow() {
        // Type "true" selects the full-screen load and show, yet the host hears the same three
        // callbacks.
        serveAppInfoTx("{\"interstitialad_posid\":\"i\",\"interstitialad_type\":\"true\"}");
        SdkClient client = startWithListeners();
        idle(1000);
        client.showInterstitialAd(activity);
        idle(0);
        assertEquals(Arrays.asList("loaded", "opened", "closed"), interstitial);
    }

    @Test
    public void rewardVideoPlaysThroughBlocksInterstitialsAndReloadsThreeSecondsAfterClose() {
        SdkClient client = startWithListeners();
        idle(1000);
        client.showRewardVideoAd(activity);
        // Asked while the reward video is playing, the interstitial is refused and keeps only its
        // loaded event.
        client.showInterstitialAd(activity);
        idle(0);
        // The reward video runs its full sequence in one looper pass, with rewarded before
        // completed.
        assertEquals(Arrays.asList("loaded", "opened", "started", "rewarded", "completed", "closed"), reward);
        assertEquals(Collections.singletonList("loaded"), interstitial);
        assertFalse(client.isRewardVideoAdLoaded(activity));

        // Like the interstitial, the reward video reloads 3,000 ms after its close.
        idle(3000);
        assertTrue(client.isRewardVideoAdLoaded(activity));
    }

    @Test
    public void failedLoadsReachTheListenersAndRetryThirtySecondsLater() {
        SdkClient client = startWithListeners();
        // Kept so the same connected network can be restored for the retry.
        NetworkInfo connected = connectivity().getActiveNetworkInfo();
        // With no active network every load fails with the same message.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        idle(1000);
        for (AdEvents events : Arrays.asList(banner, interstitial, reward)) {
            assertEquals(Collections.singletonList("failed: no network, no ad"), events);
        }

        shadowOf(connectivity()).setActiveNetworkInfo(connected);
        // With the network back, nothing is loaded 29,999 ms after the failure and all three are
        // loaded at 30,000.
        idle(29999);
        assertFalse(client.isInterstitialAdLoaded(activity));
        idle(1);
        assertTrue(client.isBannerAdLoaded(activity) && client.isInterstitialAdLoaded(activity)
                && client.isRewardVideoAdLoaded(activity));
    }

    @Test
    public void loadsWaitWhilePaused() {
        SdkClient client = startWithListeners();
        idle(1000);
        client.showRewardVideoAd(activity);
        idle(0);
        // While paused, the reload due 3,000 ms after the close doesn't run, even after 30 s.
        client.onPause(activity);
        idle(30000);
        assertFalse(client.isRewardVideoAdLoaded(activity));

        // After resume the deferred reload runs within 30 s.
        client.onResume(activity);
        idle(30000);
        assertTrue(client.isRewardVideoAdLoaded(activity));
    }

    @Test
    public void onDestroyDestroysTheAds() {
        SdkClient client = startWithListeners();
        idle(1000);
        client.onDestroy();
        idle(0);
        client.showInterstitialAd(activity);
        idle(0);
        // After onDestroy a show gives no callbacks and the banner container is empty.
        assertEquals(Collections.singletonList("loaded"), interstitial);
        assertEquals(0, bannerContainer().getChildCount());
    }

    /**
     * Destroying before the one-second delay drops all queued loads: no callback arrives and no
     * banner container is ever added.
     */
    @Test
    public void onDestroyDropsTheLoadsStillQueued() {
        startWithListeners().onDestroy();
        idle(1000);
        assertTrue(banner.isEmpty() && interstitial.isEmpty() && reward.isEmpty());
        assertEquals(null, bannerContainer());
    }

    @Test
    public void exitIsConfirmedAndTheOtherCallsReachTheDefaults() {
        SdkClient client = start();
        boolean[] exited = {false};
        // The listener runs before onExit returns, since App.onExit confirms at once.
        client.onExit(activity, () -> exited[0] = true);
        assertTrue(exited[0]);

        // These calls need only not throw; isMusicEnable gives true.
        client.onStop();
        client.onRestart();
        client.onNewIntent(new Intent());
        client.onActivityResult(1, 0, null);
        client.init(activity);
        client.onMoreGame(activity);
        assertTrue(client.isMusicEnable(activity));
    }
}
