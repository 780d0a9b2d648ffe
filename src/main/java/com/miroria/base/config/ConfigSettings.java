package com.miroria.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroria.base.settings.BaseSettings;
import com.miroria.base.utils.AppUtils;

import io.reactivex.Observable;

public class ConfigSettings extends BaseSettings {

    /**
     * Name of the preference file. Changing it loses every stored config.
     */
    private static final String SETTINGS_NAME = "com.easybrain.consent.CONFIG_SETTINGS";

    private static final String KEY_CONFIG = "config";
    private static final String KEY_CONFIG_CROSSPROMO = "config_crosspromo";

    private static final String KEY_CONFIG_APP_VERSION = "config_app_version";

    ConfigSettings(Context context) {
        super(context);
    }

    @Override
    public String getSettingsName() {
        return SETTINGS_NAME;
    }

    /**
     * Save json config to the settings and trigger config saved event.
     *
     * @param configJson config json
     **/
    public void saveConfig(String configJson) {
        // No version stamp, so hasServerConfigForCurrentVersion() is not changed by this save.
        saveConfig(configJson, false);
    }

    /**
     * Save json config to the settings and trigger config saved event.
     *
     * @param configJson     config json
     * @param withAppVersion is true, save include current version to the 'KEY_CONFIG_APP_VERSION'
     */
    public void saveConfig(String configJson, boolean withAppVersion) {
        final SharedPreferences.Editor edit = mSharedPref.edit();
        edit.putString(KEY_CONFIG, configJson);

        if (withAppVersion) {
            // The stamp is the version code that hasServerConfigForCurrentVersion() compares
            // against.
            edit.putString(KEY_CONFIG_APP_VERSION, AppUtils.getVersionCode(mContext));
        }

        // apply() writes asynchronously. The config and the stamp are committed together in one
        // edit.
        edit.apply();
    }

    public void saveCrossPromoConfig(String configJson) {
        save(KEY_CONFIG_CROSSPROMO, configJson);
    }

    public boolean hasServerConfigForCurrentVersion() {
        // Reads as "" when no config was ever saved with a version stamp.
        final String configVersion = get(KEY_CONFIG_APP_VERSION, "");
        return configVersion.equals(AppUtils.getVersionCode(mContext));
    }

    public Observable<String> asConfigObservable() {
        return getRx(KEY_CONFIG);
    }

    public Observable<String> asCrossPromoConfigObservable() {
        return getRx(KEY_CONFIG_CROSSPROMO);
    }
}
