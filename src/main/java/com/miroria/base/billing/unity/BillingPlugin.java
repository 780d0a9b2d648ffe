/*
 * Static entry points marked UnityCallable, each taking one JSON string from Unity. The buy entry
 * point turns its JSON into UnityParams, passing a message for parse errors, and fetches the
 * current Unity activity through UnityReflection.
 */
package com.miroria.base.billing.unity;

import android.app.Activity;

import com.miroria.base.unity.UnityCallable;
import com.miroria.base.unity.UnityParams;
import com.miroria.base.unity.UnityReflection;

import java.util.HashMap;

@UnityCallable
public class BillingPlugin {

    private static String UNITY_OBJECT = "UnityBillingPlugin";

    @UnityCallable
    public static void EasyStoreBuy(String json) {
        final UnityParams params = UnityParams.parse(json, "couldn't parse buy params");
        final Activity activity = UnityReflection.getUnityActivity();
    }

    @UnityCallable
    public static void EasyStorePurchaseScreen(String json) {

    }

    /**
     * Returns a new empty map for any input, including null.
     */
    private static HashMap<String, String> parseProducts(UnityParams param) {
        return new HashMap<>();
    }

    @UnityCallable
    public static void EasyStoreInit(String json) {

    }

    @UnityCallable
    public static void EasyStoreAddProducts(String json) {

    }

    @UnityCallable
    public static void EasyStoreLoad(String json) {

    }

    @UnityCallable
    public static void EasyStoreConsume(String json) {

    }


}
