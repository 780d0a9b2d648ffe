/*
 * Stand-in for the SdkProxy host's AdPosition: where the host asks for the banner.
 */
package com.myapp.sdkproxy;

public enum AdPosition {
    TOP,
    BOTTOM
}
