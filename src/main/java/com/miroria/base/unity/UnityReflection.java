package com.miroria.base.unity;

import android.app.Activity;

/**
 * Reaches Unity's player by reflection, so that no Unity class is needed to build.
 */
public final class UnityReflection {

    private static final String UNITY_PLAYER = "com.unity3d.player.UnityPlayer";

    private UnityReflection() {
    }

    /**
     * The activity Unity runs in, or null without Unity.
     */
    public static Activity getUnityActivity() {
        try {
            return (Activity) Class.forName(UNITY_PLAYER).getField("currentActivity").get(null);
        } catch (Exception e) {
            return null;
        }
    }

    static void sendMessage(String gameObject, String method, String message) {
        try {
            Class.forName(UNITY_PLAYER)
                    .getMethod("UnitySendMessage", String.class, String.class, String.class)
                    .invoke(null, gameObject, method, message);
        } catch (Exception e) {
            UnityLogger.warning("couldn't send " + method + " to " + gameObject, e);
        }
    }
}
