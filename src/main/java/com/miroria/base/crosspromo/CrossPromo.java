/*
 * Cross promotion singleton created once by init and returned by getInstance, which throws until
 * init has run. It receives session callbacks through SessionConsumer and config through
 * updateConfig; isEnabled returns false.
 */
package com.miroria.base.crosspromo;

import android.app.Application;
import android.content.Context;

import com.miroria.base.PublicApi;
import com.miroria.base.crosspromo.model.Campaign;
import com.miroria.base.crosspromo.model.CrossPromoConfig;
import com.miroria.base.lifecycle.session.Session;

public class CrossPromo implements SessionConsumer {

    private static volatile CrossPromo sInstance;

    @PublicApi
    public static CrossPromo getInstance() {
        // Reads the volatile field once into a local, so the check and the return use the same
        // value.
        CrossPromo localInstance = sInstance;
        if (localInstance == null) {
            throw new NullPointerException("CrossPromo must be initialized before getting instance. " +
                    "Call init() first.");
        }
        return localInstance;
    }

    public static CrossPromo init(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both creating one. Later calls return the
        // first instance whatever context they pass.
        if (sInstance == null) {
            synchronized (CrossPromo.class) {
                if (sInstance == null) {
                    sInstance = new CrossPromo(context);
                }
            }
        }

        return sInstance;
    }

    private final Application mContext;

    private Campaign mCampaign;

    private CrossPromo(Context context) {
        // Keeps the application context rather than the caller's; the cast relies on
        // getApplicationContext returning an Application.
        mContext = (Application) context.getApplicationContext();
    }

    /**
     * Check is Cross Promo enabled and allowed to be shown for current user.
     *
     * @return {@code true} if Cross Promo is enabled.
     */
    @PublicApi
    public boolean isEnabled() {
        return false;
    }

    private void moveForeground() {
    }

    public void updateConfig(final CrossPromoConfig config) {
    }

    @Override
    public void onSessionUpdate(Session session) {
    }

    public void onNewSession(Session session) {
    }
}
