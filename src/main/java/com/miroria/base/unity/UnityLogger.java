package com.miroria.base.unity;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The one logger of the Unity entry points; Unity sets its level through the plugins' init calls.
 */
public final class UnityLogger {

    private static final Logger LOGGER = Logger.getLogger(UnityLogger.class.getPackage().getName());

    private UnityLogger() {
    }

    public static void setLogLevel(Level level) {
        LOGGER.setLevel(level);
    }

    static void warning(String message, Throwable error) {
        LOGGER.log(Level.WARNING, message, error);
    }
}
