/*
 * Owns the app's single OkHttpClient, set up once with fixed timeouts, a user-agent interceptor
 * and a 1 MB disk cache, plus body logging in debug builds. It also answers one-off connectivity
 * questions through the system ConnectivityManager. It hands out a stream of connectivity changes,
 * and there is a static helper that fetches the WebView user-agent string. All requests are meant
 * to share the one client built in the constructor.
 */
package com.miroria.base.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miroria.base.utils.AppUtils;
import com.miroria.base.web.rx.ConnectivityObservable;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Performs main network operations. Nothing more.
 */
public class ConnectionManager {

    private static final int TIMEOUT_CONNECTION = 5000;
    private static final int TIMEOUT_READ = 5500;
    private static final int CACHE_SIZE = 1024 * 1024; //1 MB

    private final ConnectivityManager mConnectivityManager;
    private final OkHttpClient mBaseHttpClient;
    private final Cache mCache;
    private final UserAgentInterceptor mUserAgentInterceptor;
    private final boolean mDebug;

    /**
     * The interceptor, cache and debug flag must all be assigned before createClient runs, because
     * it reads all three fields.
     */
    public ConnectionManager(Context context, String cacheDir) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mUserAgentInterceptor = new UserAgentInterceptor(context);
        // The cache lives in a subfolder, named by cacheDir, of the app's cache directory.
        mCache = new Cache(new File(context.getCacheDir(), cacheDir), CACHE_SIZE);
        mDebug = AppUtils.isDebug(context);
        mBaseHttpClient = createClient();
    }

    // Use our main OkHttpClient object as your connection source to be sure that all requests
    // will use same socket pool.
    public OkHttpClient getClient() {
        return mBaseHttpClient;
    }

    private OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_READ, TimeUnit.MILLISECONDS)
            .addInterceptor(mUserAgentInterceptor)
            .cache(mCache);

        // Debug builds log full request and response bodies. The logger is added after the
        // user-agent interceptor, and interceptors run in the order they are added.
        if (mDebug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        return builder.build();
    }

    // Use ConnectivityObservable to handle connection changes.
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public Observable<Integer> asConnectivityObservable() {
        // Each subscription builds a new ConnectivityObservable, so every subscriber registers and
        // later unregisters its own network callback.
        return Observable.create(new ConnectivityObservable(mConnectivityManager));
    }

    // TODO: Move it from the package
    // Just get dynamic user-agent string.
    public static Single<String> getWebViewUserAgent(Context context) {
        // fromCallable defers the lookup until subscription. On API 17 and above a static call is
        // enough, while older versions have to build a WebView to read the string.
        return Single.fromCallable(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return WebSettings.getDefaultUserAgent(context);
            } else {
                WebView webView = new WebView(context);
                return webView.getSettings().getUserAgentString();
            }
        }).timeout(500, TimeUnit.MILLISECONDS)
            .onErrorReturnItem(System.getProperty("http.agent"))
            .doOnError(throwable -> { })
            .onErrorReturnItem("");
    }
}
