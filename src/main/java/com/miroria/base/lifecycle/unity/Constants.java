/*
 * String keys and values for the lifecycle Unity bridge; LifecyclePlugin.LifecycleInit reads the
 * UNITY_OBJECT and LOGS keys from its JSON. The private constructor keeps the class from being
 * instantiated.
 */
package com.miroria.base.lifecycle.unity;

final class Constants {

    static final String UNITY_OBJECT = "unityObject";
    static final String LOGS = "logs";

    static final String ELApplicationStateChanged = "ELApplicationStateChanged";
    static final String ELSessionStateChanged     = "ELSessionStateChanged";

    static final String STATE           = "state";
    static final String FOREGROUND      = "foreground";
    static final String BACKGROUND      = "background";
    static final String MAY_STOP        = "may_stop";
    static final String STOPPED         = "stopped";
    static final String STARTED         = "started";
    static final String MERGED          = "merged";

    private Constants() { }

}
