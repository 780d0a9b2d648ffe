/*
 * Holds one process-wide Lifecycle that init creates lazily; getInstance throws
 * NullPointerException if called before init.
 */
package com.miroria.base.lifecycle;

import android.content.Context;

import com.miroria.base.PublicApi;

public class Lifecycle {

    private static volatile Lifecycle sInstance;

    private Lifecycle(Context context) {
    }

    @PublicApi
    public static Lifecycle getInstance() {
        // init() must have been called first
        if (sInstance == null) {
            throw new NullPointerException();
        }

        return sInstance;
    }

    public static void init(Context context) {
        if (sInstance == null) {
            // Double-checked locking: the volatile field makes the new instance visible to other
            // threads, and later init calls with other contexts are ignored.
            synchronized (Lifecycle.class) {
                if (sInstance == null) {
                    sInstance = new Lifecycle(context);
                }
            }
        }
    }
}
