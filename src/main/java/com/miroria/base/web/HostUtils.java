/*
 * Builds the backend URLs from a partner name and the build type. The partner name comes from a
 * fixed index in getPartnerName. Debug builds point at a test host and release builds at the
 * production host, and the consent, GDPR and API endpoints are paths under that host.
 */
package com.miroria.base.web;

import android.content.Context;

import com.miroria.base.utils.AppUtils;

public class HostUtils {

    public static String getUrlConsent(Context context) {
        return getHostUrl(context, getPartnerName(context)) + "/api.php/terms";
    }

    public static String getUrlGdpr(Context context) {
        return getHostUrl(context, getPartnerName(context)) + "/api.php/gdpr";
    }

    public static String getUrlApi(Context context) {
        return getHostUrl(context, getPartnerName(context)) + "/api.php";
    }

    public static String getHostUrl(Context context) {
        return getHostUrl(context, getPartnerName(context));
    }

    private static String getHostUrl(Context context, String partner) {
        return AppUtils.isDebug(context)
            ? "https://api-" + partner + "-test-android.appvendor.example"
            : "https://api-" + partner + "-android.appvendor.example";
    }

    public static String getPartnerName(Context context) {
        // Partner index fixed at build time
        int flavor = 9;

        // With flavor fixed at 9, this switch returns "nonogram". The other cases apply only if
        // that constant is changed, and any index outside 0 to 9 yields "sample".
        switch(flavor) {
            case 0: return "colorbox";
            case 1: return "pixelartbuild";
            case 2: return "sudoku";
            case 3: return "dpm";
            case 4: return "polyart";
            case 5: return "chamy";
            case 6: return "puzzles";
            case 7: return "differences";
            case 8: return "groovepad";
            case 9: return "nonogram";
            default: return "sample";
        }
    }
}
