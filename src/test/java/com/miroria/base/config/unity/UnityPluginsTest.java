/*
 * Calls the Unity plugins' static entry points as Unity would and checks three things: what
 * reaches Unity, what the calls return and the level they set on the shared Unity logger. Messages
 * to Unity are read back from Android's log under the UnityPlayer tag, in the form seen in the
 * assertions, such as Game.EConfigUpdated({}).
 */
package com.miroria.base.config.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylaza.sdk.SdkTestBase;
import com.google.gson.JsonParser;
import com.miroria.base.config.Config;
import com.miroria.base.crosspromo.unity.CrossPromoPlugin;
import com.miroria.base.lifecycle.unity.LifecyclePlugin;
import com.miroria.base.web.BaseRequestManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginsTest extends SdkTestBase {

    /**
     * The logger UnityLogger holds, found by its package name, so tests can read and change its
     * level.
     */
    private static final Logger UNITY_LOGGER = Logger.getLogger("com.miroria.base.unity");

    /**
     * Collects the messages logged under UnityPlayer, in order.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void configInitSendsConfigUpdatedForTheStoredAndEachSavedConfig() {
        start();
        ConfigPlugin.ConfigInit("{\"unityObject\":\"Game\",\"logs\":false}");
        // Init sends EConfigUpdated once for the config already stored, with payload {} for the
        // default's empty extended_params.
        assertEquals(Arrays.asList("Game.EConfigUpdated({})"), unityMessages());
        // logs false sets the level to OFF.
        assertEquals(Level.OFF, UNITY_LOGGER.getLevel());

        Config.getInstance().saveConfig("{\"extended_params\":{\"level\":\"3\"}}");
        // Each later save sends one more update.
        assertEquals(2, unityMessages().size());
    }

    @Test
    public void configGetParamReadsExtendedParams() {
        start();
        Config.getInstance().saveConfig("{\"extended_params\":{\"level\":\"7\"}}");
        assertEquals("7", ConfigPlugin.ConfigGetParam("{\"param\":\"level\"}"));
        // A parameter absent from extended_params gives the empty string.
        assertEquals("", ConfigPlugin.ConfigGetParam("{\"param\":\"speed\"}"));
    }

    @Test
    public void configGetParamGivesEmptyForArgumentsThatAreNotJsonAndForNoConfig() {
        start();
        final List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        UNITY_LOGGER.addHandler(handler);
        // ALL makes sure the warning is published to the handler, whatever level an earlier test
        // left.
        UNITY_LOGGER.setLevel(Level.ALL);
        try {
            // "level" is not JSON, so parsing logs a warning and gives empty params, which names
            // no parameter.
            assertEquals("", ConfigPlugin.ConfigGetParam("level"));
            assertEquals(Arrays.asList("couldn't parse init params"), logged);
        } finally {
            UNITY_LOGGER.removeHandler(handler);
        }

        // With the stored config removed, the call waits at least one second before giving the
        // empty string.
        activity.getSharedPreferences("com.easybrain.consent.CONFIG_SETTINGS", 0).edit().clear().commit();
        long started = System.nanoTime();
        assertEquals("", ConfigPlugin.ConfigGetParam("{\"param\":\"level\"}"));
        assertTrue(System.nanoTime() - started >= 1_000_000_000L);
    }

    @Test
    public void configSetOldUserReachesTheRequestParams() throws Exception {
        start();
        Field field = Config.class.getDeclaredField("mRequestManager");
        field.setAccessible(true);
        BaseRequestManager requests = (BaseRequestManager) field.get(Config.getInstance());

        ConfigPlugin.ConfigSetOldUser("{\"isOldUser\":true}");
        // true is sent as "1"; an absent isOldUser reads as false and is sent as "0".
        assertEquals("1", requests.prepareBaseRequestParams("config").blockingGet().get("is_old_user"));
        ConfigPlugin.ConfigSetOldUser("{}");
        assertEquals("0", requests.prepareBaseRequestParams("config").blockingGet().get("is_old_user"));
    }

    @Test
    public void lifecycleAndCrossPromoInitSetTheLogLevel() {
        // Each init applies its logs flag to the one shared logger, so the last call decides the
        // level.
        LifecyclePlugin.LifecycleInit("{\"unityObject\":\"Game\",\"logs\":true}");
        assertEquals(Level.ALL, UNITY_LOGGER.getLevel());
        CrossPromoPlugin.CrossPromoInit("{\"unityObject\":\"Game\",\"logs\":false}");
        assertEquals(Level.OFF, UNITY_LOGGER.getLevel());
    }

    @Test
    public void deserializerGivesEmptyWhenALevelIsMissing() {
        // A config without extended_params and one whose extended_params lacks the key both give
        // the empty string.
        ExternalConfigDeserializerV1 level = new ExternalConfigDeserializerV1("level");
        assertEquals("", level.deserialize(JsonParser.parseString("{}"), ExternalConfig.class, null));
        assertEquals("", level.deserialize(JsonParser.parseString("{\"extended_params\":{}}"), ExternalConfig.class, null));
    }
}
