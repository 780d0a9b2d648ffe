package com.miroria.base.config.unity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reduces a config JSON object to the string value of one key inside "extended_params", returning
 * "" when either level is missing or the value is null.
 */
public class ExternalConfigDeserializerV1 implements JsonDeserializer<String> {
    private static final String EXTENDED_PARAMS = "extended_params";
    private final String targetParam;

    public ExternalConfigDeserializerV1(String targetParam) {
        this.targetParam = targetParam;
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the root is not a JSON object, so non-object configs fail here
        // rather than returning "".
        if(!json.getAsJsonObject().has(EXTENDED_PARAMS)) {
            return "";
        }
        JsonObject params = json.getAsJsonObject().getAsJsonObject(EXTENDED_PARAMS);
        if(!params.has(targetParam) || params.get(targetParam).isJsonNull()) {
            return "";
        }
        // Gson throws for a nested object value instead of returning "".
        return params.get(targetParam).getAsString();
    }
}
