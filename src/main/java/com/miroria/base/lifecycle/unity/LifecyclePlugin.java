/*
 * Unity-callable initialisation for the lifecycle bridge: LifecycleInit parses a JSON object, may
 * switch the target Unity object name, and turns all logging on or off through UnityLogger.
 */
package com.miroria.base.lifecycle.unity;

import com.miroria.base.unity.UnityCallable;
import com.miroria.base.unity.UnityLogger;
import com.miroria.base.unity.UnityParams;

import java.util.logging.Level;

@UnityCallable
public final class LifecyclePlugin {

    private static String UNITY_OBJECT = "UnityLifecyclePlugin";

    @UnityCallable
    public static void LifecycleInit(final String json) {
        final UnityParams params = UnityParams.parse(json, "couldn't parse init params");

        // Absent keys leave the current object name and log level untouched; a "logs" value of
        // false sets Level.OFF.
        if (params.has(Constants.UNITY_OBJECT)) {
            UNITY_OBJECT = params.getString(Constants.UNITY_OBJECT);
        }
        if (params.has(Constants.LOGS)) {
            UnityLogger.setLogLevel(
                    params.getBoolean(Constants.LOGS)
                          ? Level.ALL
                          : Level.OFF
            );
        }
    }

    private LifecyclePlugin() { }

}
