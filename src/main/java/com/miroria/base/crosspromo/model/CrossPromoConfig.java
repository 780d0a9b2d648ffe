/*
 * Top-level cross-promo configuration parsed by Gson: an enabled flag, a cache value and the list
 * of campaigns, with lookups that cope with a missing list. Any two instances compare equal and
 * share one hash, whatever they hold.
 */
package com.miroria.base.crosspromo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CrossPromoConfig {

    @SerializedName("enabled")
    private int enabled;

    @SerializedName("cache")
    private int cache;

    @SerializedName("campaigns")
    private ArrayList<Campaign> crossPromoCampaigns;

    public ArrayList<Campaign> getCrossPromoCampaigns() {
        // When Gson left the list null, a fresh empty list comes back, and items added to it are
        // not stored in the config.
        if (crossPromoCampaigns == null) {
            return new ArrayList<>();
        }
        return crossPromoCampaigns;
    }

    public Campaign getCampaign(String campaignId) {
        if (crossPromoCampaigns != null && !crossPromoCampaigns.isEmpty()) {
            for (Campaign campaign : crossPromoCampaigns) {
                // Returns the first campaign whose id matches, or null when none does. campaignId
                // must not be null once the list has entries, since equals is called on it.
                if (campaignId.equals(campaign.getId())) {
                    return campaign;
                }
            }
        }
        return null;
    }

    public static CrossPromoConfig empty() {
        return new CrossPromoConfig();
    }

    public boolean hasCrossPromoCampaigns() {
        return this.crossPromoCampaigns != null && !this.crossPromoCampaigns.isEmpty();
    }

    public void setCrossPromoCampaigns(ArrayList<Campaign> campaigns) {
        this.crossPromoCampaigns = campaigns;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        // Only the value 1 counts as enabled; 0, 2 or any other number reads as disabled.
        return enabled == 1;
    }

    public int getCache() {
        return cache;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1;
    }

    @Override
    public String toString() {
        return "CrossPromoConfig{" +
                "enabled='" + enabled + '\'' +
                ", cache=" + cache +
                ", crossPromoCampaigns=" + crossPromoCampaigns +
                '}';
    }

}
