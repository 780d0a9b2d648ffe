/*
 * Collects a device and app description when constructed: package and version, device type, build
 * identifiers, screen sizes and density, OS, locale, time zone and Android ID. The ads-module
 * version is resolved once per class load by reflection. Most values are captured at construction
 * and served by getters, while getLanguageCode reads the locale live. DeviceInfoSerializer turns
 * an instance into form fields, and construction relies on Identification.init having already run.
 */
package com.miroria.base.web.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.miroria.base.utils.AppUtils;
import com.miroria.base.web.identification.Identification;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {

    /**
     * This runs once, when the class loads, and holds an empty string if the ads module's config
     * class or field cannot be read.
     */
    private static String adsModuleVersion = getAdsModuleVersionInternal();
    private static final String PLATFORM_NAME = "android";

    private String advertisingId;
    private String instanceId;
    private String androidId;
    private String bundleId;
    private String appVersionName;
    private final String appVersionCode;
    private String deviceType;

    /**
     * These Build constants are copied into fields when each instance is created.
     */
    private String deviceBrand = Build.BRAND;
    private String deviceCodename = Build.DEVICE;
    private String deviceModel = Build.MODEL;
    private String deviceOEM = Build.MANUFACTURER;

    private String resolutionApp;
    private String resolutionReal;

    private String platform;
    private String osVersion;
    private Locale locale;
    private float timeZoneOffset;
    private boolean limitedAdTracking;
    private String appId;

    private String densityCode;
    private String density;

    private String adjustId;

    public DeviceInfo(Context context) {
        bundleId = AppUtils.getPackageName(context);
        appVersionName = AppUtils.getVersionName(context);
        appVersionCode = AppUtils.getVersionCode(context);
        // The device_type string resource is found by name in the app's package. getIdentifier
        // returns 0 when it is missing, and getString(0) then throws Resources.NotFoundException.
        deviceType = context.getString(context.getResources().getIdentifier("device_type", "string", context.getPackageName()));
        resolutionApp = getResolutionApp(context);
        resolutionReal = getResolutionReal(context);
        densityCode = getDeviceDencityCode(context);
        density = String.valueOf(getDeviceDencity(context));
        platform = PLATFORM_NAME;
        osVersion = Build.VERSION.RELEASE;
        locale = Locale.getDefault();
        // The raw offset in milliseconds is converted to hours. For example, UTC+5:30 gives
        // 19,800,000 / 3,600,000 = 5.5. Daylight saving is not included in the raw offset.
        timeZoneOffset = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60f);
        // getInstance returns null unless Identification.init has run, and in that case this line
        // throws a NullPointerException.
        androidId = Identification.getInstance().getAndroidId();
        appId = context.getPackageName();
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAdjustId() {
        return adjustId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * Unlike the locale captured at construction, this reads the current default on every call and
     * gives strings such as "en_US".
     */
    public String getLanguageCode() {
        return Locale.getDefault().toString();
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceCodename() {
        return deviceCodename;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceOEM() {
        return deviceOEM;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Locale getLocale() {
        return locale;
    }

    public float getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public String getAppId() {
        return appId;
    }

    public String getResolutionApp() {
        return resolutionApp;
    }

    public String getResolutionReal() {
        return resolutionReal;
    }

    public String getDensityCode() {
        return densityCode;
    }

    public String getDensity() {
        return density;
    }

    public boolean isLimitedAdTracking() {
        return limitedAdTracking;
    }

    public String getAdsModuleVersion() {
        return adsModuleVersion;
    }

    /**
     * getSize reports the area available to the app, which can exclude system decorations,
     * formatted for example as "1080x1920".
     */
    private static String getResolutionApp(final Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "unknown";
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x + "x" + point.y;
    }

    private static String getResolutionReal(final Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "unknown";
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize reports the full physical display. Below API 17 the point stays at 0,0, so
        // the result is "0x0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        }
        return point.x + "x" + point.y;
    }

    private static int getDeviceDencity(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    /**
     * Only exact bucket values match, so 480 dpi gives "XXHDPI" while an in-between value such as
     * 420 gives "Unknown".
     */
    private static String getDeviceDencityCode(final Context context) {
        int density = getDeviceDencity(context);
        String dencityType;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW: {
                dencityType = "LDPI";
                break;
            }
            case DisplayMetrics.DENSITY_MEDIUM: {
                dencityType = "MDPI";
                break;
            }
            case DisplayMetrics.DENSITY_TV: {
                dencityType = "TV";
                break;
            }
            case DisplayMetrics.DENSITY_HIGH: {
                dencityType = "HDPI";
                break;
            }
            case DisplayMetrics.DENSITY_XHIGH: {
                dencityType = "XHDPI";
                break;
            }
            case DisplayMetrics.DENSITY_XXHIGH: {
                dencityType = "XXHDPI";
                break;
            }
            case DisplayMetrics.DENSITY_XXXHIGH: {
                dencityType = "XXXHDPI";
                break;
            }
            default:
                dencityType = "Unknown";
        }
        return dencityType;
    }

    private static String getAdsModuleVersionInternal() {
        try {
            Class<?> buildConfigClass = Class.forName("com.miroria.base.ads.BuildConfig");
            Field version = buildConfigClass.getField("VERSION_NAME");
            // The static field is read through a new instance, and any failure, such as a missing
            // class, missing field or no accessible no-arg constructor, falls through to "".
            return String.valueOf(version.get(buildConfigClass.newInstance()));
        } catch (Exception e) {
            return "";
        }
    }
}
