/*
 * Exercises Config and ConfigSettings on a started client: the config observable, keeping a saved
 * config across restarts, the cross-promo config observable and the server-config check tied to
 * the app version. Deserializers are passed in as lambdas, so each test chooses what the stored
 * JSON turns into.
 */
package com.miroria.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylaza.sdk.SdkTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.miroria.base.crosspromo.model.CrossPromoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends SdkTestBase {

    @Test
    public void configObservableGetsEachSavedConfigAndInvalidJsonIsDropped() {
        start();
        Config config = Config.getInstance();
        List<String> seen = new ArrayList<>();
        // The deserializer returns the raw JSON text, so seen records each config exactly as
        // saved.
        config.asConfigObservable(String.class, (JsonDeserializer<String>) (json, type, context) -> json.toString())
                .subscribe(seen::add);

        config.saveConfig("{\"v\":1}");
        config.saveConfig("not json");
        // The stored default is emitted first on subscribe, then {"v":1}; "not json" adds nothing.
        assertEquals(Arrays.asList("{\"extended_params\":{}}", "{\"v\":1}"), seen);
    }

    @Test
    public void theDefaultConfigIsStoredOnTheFirstStartOnly() throws Exception {
        start();
        Config.getInstance().saveConfig("{\"v\":2}");
        // Resetting the singletons stands for a new launch over the same preferences, and the
        // saved config is kept rather than replaced by the default.
        clearSingletons();
        start();
        assertEquals("{\"v\":2}", new ConfigSettings(activity).get("config"));
    }

    @Test
    public void crossPromoConfigObservableParsesTheStoredCrossPromoConfig() {
        start();
        new ConfigSettings(activity).saveCrossPromoConfig("{\"enabled\":1,\"campaigns\":[{\"promo_id\":\"a\"}]}");
        // blockingFirst gives the config already stored, parsed with Gson into CrossPromoConfig.
        CrossPromoConfig crossPromo = Config.getInstance().asCrossPromoConfigObservable(CrossPromoConfig.class,
                (JsonDeserializer<CrossPromoConfig>) (json, type, context) -> new Gson().fromJson(json, CrossPromoConfig.class))
                .blockingFirst();
        // enabled is stored as 1 and reads as true.
        assertTrue(crossPromo.isEnabled());
        assertEquals("a", crossPromo.getCampaign("a").getId());
    }

    @Test
    public void onlyAConfigSavedWithTheAppVersionCountsAsServerConfig() {
        start();
        ConfigSettings settings = new ConfigSettings(activity);
        // A plain saveConfig doesn't count as server config; only the overload given true ties the
        // config to the current app version.
        settings.saveConfig("{}");
        assertFalse(settings.hasServerConfigForCurrentVersion());
        settings.saveConfig("{}", true);
        assertTrue(settings.hasServerConfigForCurrentVersion());
    }
}
