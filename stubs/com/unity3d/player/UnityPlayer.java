/*
 * Stand-in for the Unity player (no Unity here): the activity Unity runs in, and the messages sent
 * to Unity objects, written to android.util.Log with the tag UnityPlayer.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
