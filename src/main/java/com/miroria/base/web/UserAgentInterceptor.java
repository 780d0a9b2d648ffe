package com.miroria.base.web;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sets the WebView user agent on every request. It is looked up per request, not at construction.
 */
public class UserAgentInterceptor implements Interceptor {

    private final Context mContext;

    public UserAgentInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final String userAgent = ConnectionManager.getWebViewUserAgent(mContext).blockingGet();
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build());
    }
}
