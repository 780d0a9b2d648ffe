/*
 * Bridges Unity calls to the shared Config singleton, with each entry point taking its arguments
 * as a JSON string parsed by UnityParams. ConfigInit picks the Unity receiver name and the log
 * level, then subscribes to config updates so that every emitted value sends an EConfigUpdated
 * message to that receiver. ConfigGetParam waits briefly for the first value of one key under
 * "extended_params" and returns it as a string. UNITY_OBJECT is shared static state, so update
 * messages go to the default receiver until ConfigInit has replaced it.
 */
package com.miroria.base.config.unity;

import com.miroria.base.config.Config;
import com.miroria.base.unity.UnityCallable;
import com.miroria.base.unity.UnityLogger;
import com.miroria.base.unity.UnityMessage;
import com.miroria.base.unity.UnityParams;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

@UnityCallable
public final class ConfigPlugin {
    /**
     * Receiver name used by onConfigUpdated; ConfigInit overwrites it when the params contain
     * "unityObject".
     */
    private static String UNITY_OBJECT = "UnityConfigPlugin";

    private ConfigPlugin() {
    }

    @UnityCallable
    public static void ConfigInit(String jsonString) {
        UnityParams params = UnityParams.parse(jsonString, "couldn't parse init params");
        if (params.has(Constants.UNITY_OBJECT)) {
            UNITY_OBJECT = params.getString(Constants.UNITY_OBJECT);
        }
        if (params.has(Constants.LOGS)) {
            // true enables every log level and false silences logging; without the key the current
            // level is left as it is.
            UnityLogger.setLogLevel(params.getBoolean(Constants.LOGS) ? Level.ALL : Level.OFF);
        }
        Config.getInstance().asConfigObservable(
                ExternalConfig.class,
                new ExternalConfigDeserializerV1(""))
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onConfigUpdated();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
                .subscribe();
    }

    @UnityCallable
    public static String ConfigGetParam(String jsonString) {
        UnityParams params = UnityParams.parse(jsonString, "couldn't parse init params");
        // A missing "param" falls back to "", and the deserializer then looks up that empty key in
        // extended_params.
        String param = params.has(Constants.PARAM) ? params.getString(Constants.PARAM) : "";

        // blockingFirst holds the calling thread until the first value arrives, at most about one
        // second because of the timeout; a timeout or any upstream error is turned into "".
        return Config.getInstance().asConfigObservable(
                ExternalConfig.class,
                new ExternalConfigDeserializerV1(param))
                .timeout(1, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
                .onErrorReturnItem("")
                .blockingFirst();
    }

    public static void onConfigUpdated() {
        UnityMessage message = new UnityMessage(Constants.EConfigUpdated);
        message.send(UNITY_OBJECT);
    }

    @UnityCallable
    public static void ConfigSetOldUser(String jsonString) {
        UnityParams params = UnityParams.parse(jsonString, "couldn't parse init params");
        // An absent "isOldUser" key is treated as false.
        Config.getInstance().setOldUser(params.has(Constants.IS_OLD_USER) ? params.getBoolean(Constants.IS_OLD_USER) : false);
    }
}
