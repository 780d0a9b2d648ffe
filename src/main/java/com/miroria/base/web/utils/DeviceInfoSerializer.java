/*
 * Writes every DeviceInfo value into a multipart form as named text parts, with a constant source
 * of "launch". It only adds parts to the builder it is given, so the caller owns building and
 * sending the request. Values that may be null are replaced with empty strings, and the others are
 * passed on as they are.
 */
package com.miroria.base.web.utils;

import okhttp3.MultipartBody;

public class DeviceInfoSerializer {

    private final DeviceInfo mDeviceInfo;

    public DeviceInfoSerializer(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public void serialize(MultipartBody.Builder builder) {
        builder.addFormDataPart("source", "launch");
        builder.addFormDataPart("devicetype", mDeviceInfo.getDeviceType());
        builder.addFormDataPart("device_codename", mDeviceInfo.getDeviceCodename());
        builder.addFormDataPart("device_brand", mDeviceInfo.getDeviceBrand());
        builder.addFormDataPart("device_manufacturer", mDeviceInfo.getDeviceOEM());
        builder.addFormDataPart("device_model", mDeviceInfo.getDeviceModel());
        builder.addFormDataPart("resolution_app", mDeviceInfo.getResolutionApp());
        builder.addFormDataPart("resolution_real", mDeviceInfo.getResolutionReal());
        builder.addFormDataPart("platform", mDeviceInfo.getPlatform());
        builder.addFormDataPart("os_version", mDeviceInfo.getOsVersion());
        // The locale captured at construction is sent in its toString form, for example "en_US".
        // It is not the live getLanguageCode value.
        builder.addFormDataPart("locale", mDeviceInfo.getLocale().toString());
        // The four identifier fields are never assigned inside DeviceInfo, so their getters return
        // null here. The null checks keep a null value from reaching addFormDataPart, which needs
        // a string to build the part.
        builder.addFormDataPart("google_ad_id", mDeviceInfo.getAdvertisingId() == null ? "" : mDeviceInfo.getAdvertisingId());
        builder.addFormDataPart("instance_id", mDeviceInfo.getInstanceId() == null ? "" : mDeviceInfo.getInstanceId());
        builder.addFormDataPart("android_id", mDeviceInfo.getAndroidId() == null ? "" : mDeviceInfo.getAndroidId());
        builder.addFormDataPart("adid", mDeviceInfo.getAdjustId() == null ? "" : mDeviceInfo.getAdjustId());
        builder.addFormDataPart("app_id", mDeviceInfo.getAppId());
        builder.addFormDataPart("app_version", mDeviceInfo.getAppVersionName());
        // The boolean is sent as "true" or "false", and it stays false because DeviceInfo never
        // sets it.
        builder.addFormDataPart("limited_ad_tracking", String.valueOf(mDeviceInfo.isLimitedAdTracking()));
        // The hour offset is sent in float form, such as "5.5" or "-8.0".
        builder.addFormDataPart("utc_offset", String.valueOf(mDeviceInfo.getTimeZoneOffset()));
        builder.addFormDataPart("app_version_code", mDeviceInfo.getAppVersionCode());
        builder.addFormDataPart("device_density_code", mDeviceInfo.getDensityCode());
        builder.addFormDataPart("device_density", mDeviceInfo.getDensity());
        // The ads version is an empty string when the ads module's config could not be read.
        builder.addFormDataPart("ads_version", mDeviceInfo.getAdsModuleVersion());
    }
}
