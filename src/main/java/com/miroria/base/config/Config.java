/*
 * Keeps one process-wide config service that stores JSON config in ConfigSettings and hands it out
 * as typed Rx observables. Construction builds the settings store, the connection and request
 * managers and the bundled default loader, then seeds the default config if the stored one is
 * empty. Once consent reaches a high enough state, it requests a server update unless the stored
 * config already matches the app version. Callers of the typed getters register a Gson
 * deserializer per type, and every registration rebuilds one shared Gson that parses each stored
 * JSON string as it is emitted.
 */
package com.miroria.base.config;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.miroria.base.PublicApi;
import com.miroria.base.config.web.ConfigRequestManager;
import com.miroria.base.consent.Consent;
import com.miroria.base.web.ConnectionManager;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class provide access to any JSON configuration.
 */
public class Config {

    /**
     * Minimum gap in milliseconds between config requests, compared with
     * SystemClock.elapsedRealtime differences, so time the device spends asleep counts toward it.
     */
    private static final int CONFIG_REQUEST_TIME_THRESHOLD = 10 * 1000; // 10 sec.

    private final ConfigSettings mSettings;
    private final ConnectionManager mConnectionManager;
    private final ConfigRequestManager mRequestManager;
    private final ConfigDefault mConfigDefault;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Disposable mConfigRequestDisposable;
    private Disposable mCrossPromoConfigDisposable;

    private final HashMap<Type, JsonDeserializer> mConfigAdapters = new HashMap<>();
    private Gson mGson;

    private boolean mAdidSent;
    private boolean mUpdatedOnSession;
    private long mLastConfigRequestTimestamp;
    private long mLastCrossPromoConfigRequestTimestamp;

    /**
     * Volatile so the double-checked locking in init publishes a fully built instance to other
     * threads; getInstance returns null until init has run.
     */
    private static volatile Config sInstance;

    @PublicApi
    public static Config getInstance() {
        return sInstance;
    }

    /**
     * Initialize instance, that provide access to any JSON configuration.
     *
     * @param context Any context
     * @return Initialized instance
     */
    @PublicApi
    public static Config init(Context context) {
        // Unlocked fast path; the second check inside the lock stops two racing threads from both
        // building an instance. Later calls ignore their context and return the first instance.
        if (sInstance == null) {
            synchronized (Config.class) {
                if (sInstance == null) {
                    sInstance = new Config(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Config constructor.
     *
     * @param context Any application context.
     */
    private Config(Context context) {
        // Settings come first because the request manager and the default loader both take them;
        // postInit runs last since it uses all of them.
        mSettings = new ConfigSettings(context);
        mConnectionManager = new ConnectionManager(context, "modules");
        mRequestManager = new ConfigRequestManager(context, mConnectionManager, mSettings);
        mConfigDefault = new ConfigDefault(context, mSettings);
        postInit(context);
    }

    private void postInit(Context context) {
        // Runs before the consent wait, so the bundled default can fill an empty store even if
        // consent never arrives.
        ensureDefaultConfig();

        Consent.asConsentObservable()
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer consentState) throws Exception {
                        // Only consent states of 101 or above pass; with take(1) and
                        // ignoreElements, the completion block runs once, on the first such state,
                        // and never if none arrives.
                        return consentState >= 101;
                    }
                })
                .take(1)
                .ignoreElements()
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // Server config counts as current only when the stored app version equals
                        // the running version code; the default loader saves without a version, so
                        // a store holding only the bundled config still asks for an update.
                        if (!mSettings.hasServerConfigForCurrentVersion()) {
                            requestConfigUpdate();
                        }
                        subscribeOnConfigUpdate();
                        startLifecycleMonitoring();
                        startConnectivityMonitoring();
                    }
                })
                .subscribe();


    }

    private void ensureDefaultConfig() {
        // The first empty config value triggers loading the bundled default; if the stream ends
        // with no empty value, singleOrError fails with NoSuchElementException.
        final Completable configCompletable = mSettings.asConfigObservable()
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String config) throws Exception {
                        return TextUtils.isEmpty(config);
                    }
                })
                .take(1)
                .singleOrError()
                .flatMapCompletable(new Function<String, CompletableSource>() {
                    @Override
                    public CompletableSource apply(String t) {
                        return mConfigDefault.ensureDefaultConfig();
                    }
                });

        // onErrorComplete turns that no-empty-value error and any default load failure into plain
        // completion, so neither reaches the Rx global error handler.
        configCompletable
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                    }
                })
                .onErrorComplete()
                .subscribe();
    }

    private void startLifecycleMonitoring() {
        startSessionMonitoring();
    }

    private void startConnectivityMonitoring() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    private void startSessionMonitoring() {
    }

    private void requestConfigUpdate() {
        // Example: last request at 50,000 ms and now 57,000 ms gives 7,000, below the 10,000
        // threshold, so nothing happens; at 61,000 ms the gap is 11,000 and, if no update ran this
        // session, any pending request is disposed.
        long timeSinceLastUpdate = SystemClock.elapsedRealtime() - mLastConfigRequestTimestamp;
        if (!mUpdatedOnSession && timeSinceLastUpdate >= CONFIG_REQUEST_TIME_THRESHOLD) {

            if (mConfigRequestDisposable != null) {
                mConfigRequestDisposable.dispose();
                mConfigRequestDisposable = null;
            }
        }
    }

    public void syncFirebaseRemoteConfig() {

    }

    public void sendAdidRequest() {
    }

    private void subscribeOnConfigUpdate() {
        // ignoreElements drops every emitted config, so onConfigUpdate runs only when the settings
        // stream completes, not on each save.
        final Completable completable = mSettings.asConfigObservable()
                .ignoreElements()
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        onConfigUpdate();
                    }
                });

        completable.doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }).subscribe();
    }

    public void sendCrossPromoConfigRequest() {
        // A cross-promo request may start only when none was made or the previous one is disposed;
        // the timestamp is recorded only in that case.
        boolean crossPromoDisposableReady = mCrossPromoConfigDisposable == null || mCrossPromoConfigDisposable.isDisposed();
        if (crossPromoDisposableReady) {
            mLastCrossPromoConfigRequestTimestamp = SystemClock.elapsedRealtime();
        }
    }

    public void onConfigUpdate() {
    }

    /**
     * General config field getter.
     *
     * @param type    Object type
     * @param adapter Object adapter
     * @param <T>     Object type
     * @return Observable with object
     */
    @PublicApi
    public <T> Observable<T> asConfigObservable(final Type type, final JsonDeserializer<T> adapter) {
        // Registering before subscribing makes mGson include this adapter by the time the first
        // config is parsed.
        updateConfigAdaptersList(type, adapter);

        return mSettings.asConfigObservable()
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String config) throws Exception {
                        return !TextUtils.isEmpty(config);
                    }
                })
                .flatMap(new Function<String, Observable<T>>() {
                    @Override
                    public Observable<T> apply(String config) {
                        // mGson is read at each emission, so later configs are parsed with the
                        // newest Gson, including adapters other callers registered; a parse
                        // failure ends this observable with an error.
                        final Gson gson = mGson;
                        if (gson == null) {
                            throw new IllegalStateException("No Gson instance");
                        }
                        return Observable.just(gson.<T>fromJson(config, type));
                    }
                })
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                    }
                });
    }


    /**
     * Save json config to the settings and trigger config saved event.
     *
     * @param configJson JSON config to save.
     */
    @Deprecated
    @PublicApi
    public void saveConfig(String configJson) {
        try {
            // The JSONObject constructor only validates; a string that is not a JSON object,
            // including an array, throws and nothing is saved.
            new JSONObject(configJson); // Check for valid json
            mSettings.saveConfig(configJson);
        } catch (JSONException e) {
        }
    }

    @PublicApi
    public void setOldUser(boolean oldUser) {
        mRequestManager.setOldUser(oldUser);
    }

    /**
     * Locked on the map so concurrent registrations don't interleave. A repeated type replaces its
     * earlier adapter, and Gson is rebuilt from every entry on each call, so after two types are
     * registered the Gson holds both adapters.
     */
    private void updateConfigAdaptersList(Type type, JsonDeserializer deserializer) {
        synchronized (mConfigAdapters) {
            mConfigAdapters.put(type, deserializer);
            GsonBuilder gsonBuilder = new GsonBuilder();
            for (Type key : mConfigAdapters.keySet()) {
                gsonBuilder.registerTypeAdapter(key, mConfigAdapters.get(key));
            }
            mGson = gsonBuilder.create();
        }
    }

    @PublicApi
    public <T> Observable<T> asCrossPromoConfigObservable(final Type type, final JsonDeserializer<T> adapter) {
        // Shares the adapter map and Gson with asConfigObservable, so a type registered here also
        // shapes main config parsing, and the reverse.
        updateConfigAdaptersList(type, adapter);

        return mSettings.asCrossPromoConfigObservable()
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String config) throws Exception {
                        return !TextUtils.isEmpty(config);
                    }
                })
                .flatMap(new Function<String, Observable<T>>() {
                    @Override
                    public Observable<T> apply(String config) {
                        final Gson gson = mGson;
                        if (gson == null) {
                            throw new IllegalStateException("No Gson instance");
                        }
                        return Observable.just(gson.<T>fromJson(config, type));
                    }
                })
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                    }
                });
    }
}
