package com.miroria.base.unity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments of one Unity call, given as one JSON object string.
 */
public final class UnityParams {

    private final JSONObject mJson;

    private UnityParams(JSONObject json) {
        mJson = json;
    }

    /**
     * JSON that can't be parsed is logged with message and gives empty params, so that each caller
     * falls back to its defaults.
     */
    public static UnityParams parse(String json, String message) {
        try {
            return new UnityParams(new JSONObject(json));
        } catch (JSONException e) {
            UnityLogger.warning(message, e);
            return new UnityParams(new JSONObject());
        }
    }

    public boolean has(String key) {
        return mJson.has(key);
    }

    public String getString(String key) {
        return mJson.optString(key);
    }

    public boolean getBoolean(String key) {
        return mJson.optBoolean(key);
    }
}
