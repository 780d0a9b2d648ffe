/*
 * Static entry points called from Unity for cross-promo features. CrossPromoInit reads a JSON
 * parameter object, may replace the target Unity object name and the log level, then runs the
 * cross-promo subscribe step before the rate one. The two map methods turn numeric state codes
 * into a state string or a message.
 */
package com.miroria.base.crosspromo.unity;

import com.miroria.base.unity.UnityCallable;
import com.miroria.base.unity.UnityLogger;
import com.miroria.base.unity.UnityMessage;
import com.miroria.base.unity.UnityParams;

import java.util.logging.Level;

@UnityCallable
public final class CrossPromoPlugin {

    private static String UNITY_OBJECT = "UnityCrossPromoPlugin";

    @UnityCallable
    public static void CrossPromoInit(final String json) {
        final UnityParams params = UnityParams.parse(json, "couldn't parse init params");

        // Keys left out of the JSON keep the values from the class default or from an earlier
        // init.
        if (params.has("unityObject")) {
            UNITY_OBJECT = params.getString("unityObject");
        }
        if (params.has("logs")) {
            UnityLogger.setLogLevel(params.getBoolean("logs") ? Level.ALL : Level.OFF);
        }

        subscribeOnCrossPromoCallbacks();
        subscribeOnRateCallbacks();
    }

    @UnityCallable
    public static boolean CrossPromoShow(final String json) {
        return false;
    }
    public static boolean RateDialogShow(final String json) {
        return false;
    }

    static String mapCrossPromoState(final Integer state) throws Exception {
        // Switching on the boxed Integer unboxes it, so a null state throws NullPointerException.
        switch (state) {
            case 101: return "shown";
            case 102: return "closed";
            default:  return "UNKNOWN";
        }
    }

    static UnityMessage mapRateDialogState(final Integer state) throws Exception {
        final UnityMessage msg = new UnityMessage("ERDialogStateChanged");
        // Codes other than 1 and 2 produce a message with no "state" entry instead of failing; a
        // null code throws on unboxing.
        switch (state) {
            case 1:
                msg.put("state", "shown");
                break;
            case 2:
                msg.put("state", "closed");
                break;
        }
        return msg;
    }

    private static void subscribeOnCrossPromoCallbacks() {
    }

    private static void subscribeOnRateCallbacks() {
    }

    private CrossPromoPlugin() {
        // do nothing
    }

}
