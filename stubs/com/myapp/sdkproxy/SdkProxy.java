/*
 * Stand-in for the SdkProxy host's SdkProxy: serves the app's info JSON, which here is the
 * project's own appinfo.json on the class path.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Pattern;

public final class SdkProxy {

    private SdkProxy() {
    }

    /**
     * Walks the app info along path, split at separator; gives the node as text (an object as its
     * JSON), or "" when the path is missing.
     */
    public static String getAppInfo(String separator, String path) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("appinfo.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            Object node = new JSONObject(scanner.next());
            for (String key : path.split(Pattern.quote(separator))) {
                node = ((JSONObject) node).get(key);
            }
            return node.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
