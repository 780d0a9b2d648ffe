/*
 * Checks the cross-promotion model classes as Gson builds them from JSON. It covers when a
 * campaign may be shown for a given session number, that a campaign comes back whole from a
 * Parcel, and which fields its equality compares. It also covers how a config finds campaigns by
 * id and reads its enabled flag.
 */
package com.miroria.base.crosspromo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parcel.obtain needs the Android runtime, which Robolectric's runner provides on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoModelTest {

    /**
     * Start 3, interval 2 and count 4 are the numbers the tests below trace; the other fields only
     * check that a Parcel keeps them.
     */
    private static final String CAMPAIGN = "{\"promo_type\":\"banner\",\"promo_id\":\"c1\",\"s_count\":4,"
            + "\"s_start\":3,\"s_interval\":2,\"app_package_name\":\"com.example.game\","
            + "\"click_url\":\"https://click.example\",\"impression_url\":\"https://impression.example\"}";

    private static Campaign campaign(String json) {
        return new Gson().fromJson(json, Campaign.class);
    }

    @Test
    public void campaignIsShownOnItsStartSessionAndEveryIntervalAfter() {
        Campaign campaign = campaign(CAMPAIGN);
        // With start 3 and interval 2, session 3 is the start session, and 5 and 7 are one and two
        // intervals after it.
        assertTrue(campaign.canBeShown(3) && campaign.canBeShown(5) && campaign.canBeShown(7));
        // Session 1 comes before the start, and 4 falls between two intervals, so neither is
        // eligible.
        assertFalse(campaign.canBeShown(1) || campaign.canBeShown(4));
        // An interval of 0 is expected to switch the campaign off, even on its own start session.
        campaign.setInterval(0);
        assertFalse(campaign.canBeShown(3));
        campaign.setInterval(2);
        // A start of 0 likewise leaves session 2 ineligible, though 2 is one whole interval past
        // 0.
        campaign.setStart(0);
        assertFalse(campaign.canBeShown(2));
    }

    @Test
    public void campaignSurvivesAParcelAndEqualsOnStartIntervalAndCount() {
        Campaign campaign = campaign(CAMPAIGN);
        Parcel parcel = Parcel.obtain();
        campaign.writeToParcel(parcel, 0);
        // The read position must be rewound, or createFromParcel would start reading at the end of
        // the written data.
        parcel.setDataPosition(0);
        Campaign copy = Campaign.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("banner", copy.getType());
        assertEquals("c1", copy.getId());
        assertEquals(4, copy.getCount());
        assertEquals(3, copy.getStart());
        assertEquals(2, copy.getInterval());
        assertEquals("com.example.game", copy.getAppPackageName());
        assertEquals("https://click.example", copy.getClickUrl());
        assertEquals("https://impression.example", copy.getImpressionUrl());

        // Equality is expected to look only at start, interval and count, so a different id and a
        // missing type still compare equal.
        assertEquals(campaign, campaign("{\"promo_id\":\"other\",\"s_count\":4,\"s_start\":3,\"s_interval\":2}"));
        copy.setCount(5);
        // Changing the count alone is enough to break equality.
        assertNotEquals(campaign, copy);
        // An empty promo_type is expected to read back as "unknown".
        assertEquals("unknown", campaign("{\"promo_type\":\"\"}").getType());
    }

    @Test
    public void crossPromoConfigFindsCampaignsAndIsEnabledOnlyByOne() {
        // The enabled value is a number rather than a boolean: 2 is expected to read as disabled,
        // and only 1 as enabled.
        CrossPromoConfig config = new Gson().fromJson(
                "{\"enabled\":2,\"campaigns\":[" + CAMPAIGN + ",{\"promo_id\":\"c2\"}]}", CrossPromoConfig.class);
        assertEquals("c2", config.getCampaign("c2").getId());
        // Looking up an id that no campaign has gives null rather than an exception.
        assertNull(config.getCampaign("c3"));
        assertEquals(2, config.getCrossPromoCampaigns().size());
        assertFalse(config.isEnabled());
        config.setEnabled(1);
        assertTrue(config.isEnabled());

        // An empty config gives null for any lookup and an empty campaign list rather than a null
        // one.
        assertNull(CrossPromoConfig.empty().getCampaign("c1"));
        assertTrue(CrossPromoConfig.empty().getCrossPromoCampaigns().isEmpty());
    }
}
