/*
 * Request manager for config requests built on BaseRequestManager. It keeps the caller's
 * ConfigSettings and a DeviceInfoSerializer that wraps device info read from the given context.
 */
package com.miroria.base.config.web;

import android.content.Context;

import com.miroria.base.config.ConfigSettings;
import com.miroria.base.web.BaseRequestManager;
import com.miroria.base.web.ConnectionManager;
import com.miroria.base.web.utils.DeviceInfo;
import com.miroria.base.web.utils.DeviceInfoSerializer;

public class ConfigRequestManager extends BaseRequestManager {

    private static final String ACTION_ADID = "adid";
    private static final String ACTION_FIREBASE_CONFIG = "firebase_config";
    private static final String ACTION_CONFIG = "config";
    private static final String ACTION_CROSSPROMO_CONFIG = "promo";
    private static final String PARAM_FIREBASE_CONFIG = "firebase_config";

    private final DeviceInfoSerializer mDeviceInfoSerializer;
    /**
     * Settings object is stored as passed in by the caller.
     */
    private final ConfigSettings mSettings;

    public ConfigRequestManager(Context context, ConnectionManager connectionManager, ConfigSettings settings) {
        super(context, connectionManager);

        mSettings = settings;
        // The serializer gets a new DeviceInfo built from the same context that was handed to the
        // base class.
        mDeviceInfoSerializer = new DeviceInfoSerializer(new DeviceInfo(context));
    }
}
