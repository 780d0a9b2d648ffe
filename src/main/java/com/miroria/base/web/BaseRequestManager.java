/*
 * Gives request-building subclasses a shared Android context and ConnectionManager, and starts
 * every request's parameter map. The map holds the action name and an old-user flag that
 * setOldUser stores on this instance beforehand. Both the map and the network check are handed
 * back as RxJava Singles.
 */
package com.miroria.base.web;

import android.content.Context;

import io.reactivex.Single;

import java.util.HashMap;

public class BaseRequestManager {

    private static final String PARAM_ACTION = "action";
    private static final String PARAM_IS_OLD_USER = "is_old_user";

    protected static final int[] RETRY_RULES = {3, 7, 15};

    protected final Context mContext;
    protected final ConnectionManager mConnectionManager;

    private boolean mOldUser;

    protected BaseRequestManager(Context context, ConnectionManager connectionManager) {
        this.mContext = context;
        this.mConnectionManager = connectionManager;
    }

    public void setOldUser(boolean value) {
        this.mOldUser = value;
    }

    public Single<Boolean> isConnected() {
        // Network availability is read once, when isConnected is called, not again when the
        // returned Single is subscribed.
        return Single.just(mConnectionManager.isNetworkAvailable())
            .doOnSuccess(result -> result.booleanValue());
    }

    public Single<HashMap<String, String>> prepareBaseRequestParams(String action) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put(PARAM_ACTION, action);
        // The flag is sent as "1" or "0" and reflects the last setOldUser value, which is false if
        // it was never called.
        stringHashMap.put(PARAM_IS_OLD_USER, mOldUser ? "1" : "0");
        return Single.just(stringHashMap);
    }
}
