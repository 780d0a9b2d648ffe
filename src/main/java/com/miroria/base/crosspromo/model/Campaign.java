/*
 * Holds one cross-promotion campaign, read from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. The start and interval fields decide in
 * canBeShown which session numbers the campaign qualifies for. count is stored and compared but
 * not used there. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.miroria.base.crosspromo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.miroria.base.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Campaign implements Parcelable {

    @SerializedName("promo_type")
    String type;

    @SerializedName("promo_id")
    String id;

    @SerializedName("s_count")
    int count;

    @SerializedName("s_start")
    protected int start;

    @SerializedName("s_interval")
    int interval;

    @SerializedName("app_package_name")
    String appPackageName;

    @SerializedName("click_url")
    private String clickUrl;

    @SerializedName("impression_url")
    private String impressionUrl;

    public Campaign() {
        // Default for when the JSON has no promo_type, since Gson fills an object it builds
        // through this no-argument constructor.
        type = "unknown";
    }

    public String getType() {
        // Falls back to the same "unknown" label whenever TextUtils.isEmpty reports type as empty.
        if (TextUtils.isEmpty(type)) return "unknown";
        return type;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public int getStart() {
        return start;
    }

    public int getInterval() {
        return interval;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    /**
     * Returns a new empty list on every call, so adding to it changes nothing held by the
     * campaign.
     */
    public List<String> getData() {
        return new ArrayList<>();
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean canBeShown(int session) {
        // Qualifies on session start and then every interval sessions after it. The interval > 0
        // test also keeps the modulo from dividing by zero. With start 3 and interval 2, sessions
        // 3, 5 and 7 pass, 4 fails (1 % 2 = 1), and 2 fails because it comes before start.
        return interval > 0 && start > 0 && session >= start && ((session - start) % interval == 0);
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Campaign campaign = (Campaign) o;

        // Equality looks only at the schedule (start, interval, count), so campaigns with
        // different ids, types or URLs but the same schedule compare equal.
        if (start != campaign.start) return false;
        if (interval != campaign.interval) return false;
        return count == campaign.count;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, whichever fields differ.
        return -1;
    }

    protected Campaign(Parcel in) {
        // Reads in exactly the order writeToParcel writes. The ints come in a different order from
        // the field declarations, so reorder both methods together or values land in the wrong
        // fields.
        type = in.readString();
        id = in.readString();
        start = in.readInt();
        interval = in.readInt();
        count = in.readInt();
        appPackageName = in.readString();
        clickUrl = in.readString();
        impressionUrl = in.readString();
    }

    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeInt(start);
        dest.writeInt(interval);
        dest.writeInt(count);
        dest.writeString(appPackageName);
        dest.writeString(clickUrl);
        dest.writeString(impressionUrl);
    }

}
