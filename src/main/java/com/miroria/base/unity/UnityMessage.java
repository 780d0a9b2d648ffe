package com.miroria.base.unity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A message to a Unity object: a method name and a JSON object of the values put.
 */
public class UnityMessage {

    private final String mName;
    private final Map<String, String> mValues = new HashMap<>();

    public UnityMessage(String name) {
        mName = name;
    }

    public UnityMessage put(String key, String value) {
        mValues.put(key, value);
        return this;
    }

    public void send(String unityObject) {
        UnityReflection.sendMessage(unityObject, mName, new JSONObject(mValues).toString());
    }
}
