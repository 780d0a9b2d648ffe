/*
 * Resets the module singletons by reflection before each test and restores the thread's context
 * class loader after it. That loader is swapped by serveAppInfoTx to inject an app info resource,
 * and tests call serveAppInfoTx before start. Subclasses call start to get a client and the
 * activity field. They then call idle to move the main looper's clock by exact amounts.
 */
package com.cylaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.miroria.base.config.Config;
import com.miroria.base.consent.Consent;
import com.miroria.base.crosspromo.CrossPromo;
import com.miroria.base.lifecycle.Lifecycle;
import com.miroria.base.web.identification.Identification;
import com.myapp.sdkproxy.OnAdListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * What the Robolectric tests share: fresh singletons for each test, the start as SdkProxy makes it,
 * and the app info that SdkProxy serves.
 */
public abstract class SdkTestBase {

    protected Activity activity;
    /**
     * The loader in place before the test, saved so restoreAppInfo can undo serveAppInfoTx.
     */
    private ClassLoader mContextClassLoader;

    /** The ad callbacks that a host's listener hears, in order. */
    public static class AdEvents extends ArrayList<String> implements OnAdListener {
        /**
         * Each callback appends one word; a failure carries its message, and the reward item and
         * amount are dropped so that lists compare simply.
         */
        public void onAdLoaded() { add("loaded"); }
        public void onAdFailed(String message) { add("failed: " + message); }
        public void onAdOpened() { add("opened"); }
        public void onAdStarted() { add("started"); }
        public void onAdCompleted() { add("completed"); }
        public void onAdRewarded(String item, int amount) { add("rewarded"); }
        public void onAdClosed() { add("closed"); }
    }

    @Before
    public void clearSingletons() throws Exception {
        // Robolectric keeps static fields between the tests of one run.
        for (Class<?> type : new Class<?>[] {Config.class, Consent.class, CrossPromo.class,
                Lifecycle.class, Identification.class}) {
            // Nulling sInstance makes the next start create each module anew; a field name that
            // doesn't match makes getDeclaredField throw and fails every test in setup.
            setStatic(type, "sInstance", null);
        }
        // Ads keeps its instance in _this, which the same reset clears.
        setStatic(Ads.class, "_this", null);
        mContextClassLoader = Thread.currentThread().getContextClassLoader();
    }

    @After
    public void restoreAppInfo() {
        // Undoes any loader installed by serveAppInfoTx, so later tests read the default app info.
        Thread.currentThread().setContextClassLoader(mContextClassLoader);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because the fields are private.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the client as SdkProxy does. */
    protected SdkClient start() {
        // setup drives a new activity through create, start and resume, so each start gets a fresh
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkClient client = new SdkClient();
        client.onCreate(activity.getApplication());
        client.onCreate(activity);
        return client;
    }

    /** Has SdkProxy serve an app info whose "config.ability.fee.tx" entry is tx. */
    protected static void serveAppInfoTx(String tx) {
        // Wraps tx in the nesting, e.g. tx {"a":1} gives
        // {"config":{"ability":{"fee":{"tx":{"a":1}}}}}.
        final byte[] appInfo = ("{\"config\":{\"ability\":{\"fee\":{\"tx\":" + tx + "}}}}")
                .getBytes(StandardCharsets.UTF_8);
        // A child loader answers appinfo.json with these bytes and hands every other name to the
        // previous loader.
        Thread.currentThread().setContextClassLoader(
                new ClassLoader(Thread.currentThread().getContextClassLoader()) {
                    @Override
                    public InputStream getResourceAsStream(String name) {
                        return "appinfo.json".equals(name)
                                ? new ByteArrayInputStream(appInfo) : super.getResourceAsStream(name);
                    }
                });
    }

    protected static void idle(long millis) {
        // Runs every main-looper task due within millis of simulated time and advances the clock;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
