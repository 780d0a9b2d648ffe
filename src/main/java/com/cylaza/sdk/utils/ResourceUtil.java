package com.cylaza.sdk.utils;

import android.content.Context;

/**
 * Holds the application context, so resources can be resolved before any activity exists.
 */
public class ResourceUtil {
    private static Context _context;

    public static void setContext(Context context) {
        _context = context;
    }
}
