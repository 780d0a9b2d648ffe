/*
 * Stand-in for the SdkProxy host's OnExitListener: told when the game may exit.
 */
package com.myapp.sdkproxy;

public interface OnExitListener {

    void onExit();
}
