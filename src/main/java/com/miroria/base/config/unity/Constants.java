/*
 * Key names read from Unity JSON params and the message name sent back to Unity, shared within
 * this package.
 */
package com.miroria.base.config.unity;

final class Constants {
    private Constants() {
    }

    static final String UNITY_OBJECT = "unityObject";
    static final String CONFIG_KEY = "configKey";
    static final String CONFIG_VALUE = "configValue";
    static final String LOGS = "logs";
    static final String IS_OLD_USER = "isOldUser";
    static final String PARAM = "param";

    public static class StoreParams {
        public static final String PARAM = "param";
        public static final String THIRD_PARAM = "third_param";
        public static final String THRID_ST_PARAM = "third_st_param";
        public static final String IS_AUTO_DOWN = "is_auto_down";
        public static final String TH_CHANNELINFO = "th_channel";
        public static final String TH_VERSION_CODE = "th_version";
        public static final String TH_NAME = "th_name";
        public static final String ID = "id";
    }

    /**
     * Message that ConfigPlugin sends to the Unity receiver after each config update.
     */
    static final String EConfigUpdated = "EConfigUpdated";
}
