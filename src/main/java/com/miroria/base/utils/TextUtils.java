package com.miroria.base.utils;

public final class TextUtils {

    private TextUtils() {
    }

    /**
     * true for null and for "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
