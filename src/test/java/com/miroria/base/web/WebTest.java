/*
 * Exercises the networking helpers on a test activity. It checks device details written as
 * multipart form fields and API addresses picked by whether the app is debuggable. It also checks
 * a connection manager's network test and its stream of changes, and the user agent its HTTP
 * client sends. Each test calls start() from the base class before it uses the inherited activity
 * field.
 */
package com.miroria.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.cylaza.sdk.SdkTestBase;
import com.miroria.base.web.identification.Identification;
import com.miroria.base.web.rx.ConnectivityObservable;
import com.miroria.base.web.utils.DeviceInfo;
import com.miroria.base.web.utils.DeviceInfoSerializer;

import io.reactivex.observers.TestObserver;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends SdkTestBase {

    @Test
    public void deviceInfoIsSerializedAsFormFields() throws Exception {
        start();
        // Robolectric's settings store lets the test set the Android ID, which Identification is
        // then expected to read back.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", Identification.getInstance().getAndroidId());

        MultipartBody.Builder builder = new MultipartBody.Builder();
        new DeviceInfoSerializer(new DeviceInfo(activity)).serialize(builder);
        Map<String, String> fields = new HashMap<>();
        // Each part's name is taken from its Content-Disposition header by the regex
        // (name="source" gives source), and its body is read out as UTF-8 text.
        for (MultipartBody.Part part : builder.build().parts()) {
            Buffer value = new Buffer();
            part.body().writeTo(value);
            fields.put(part.headers().get("Content-Disposition").replaceAll(".*name=\"(.*)\"", "$1"), value.readUtf8());
        }
        // Exactly 23 fields are expected, so adding a field to the serializer or dropping one
        // changes this count.
        assertEquals(23, fields.size());
        assertEquals("launch", fields.get("source"));
        assertEquals("phone", fields.get("devicetype"));
        assertEquals("a1b2", fields.get("android_id"));
        // The advertising ID field is still sent in this environment, with an empty value, rather
        // than left out.
        assertEquals("", fields.get("google_ad_id"));
        assertEquals("com.cylaza.sdk", fields.get("app_id"));
        assertEquals("1.0", fields.get("app_version"));
        assertEquals("1", fields.get("app_version_code"));
        assertEquals("false", fields.get("limited_ad_tracking"));
    }

    @Test
    public void hostUrlsTakeTheTestHostInDebugBuilds() {
        start();
        // A non-debuggable app gets the production host, and the gdpr path is appended to the same
        // api.php base.
        assertEquals("https://api-nonogram-android.appvendor.example/api.php", HostUtils.getUrlApi(activity));
        assertEquals("https://api-nonogram-android.appvendor.example/api.php/gdpr", HostUtils.getUrlGdpr(activity));
        // Setting FLAG_DEBUGGABLE on the live ApplicationInfo changes the next result, so
        // HostUtils is expected to read the flag on every call rather than keep an earlier host.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("https://api-nonogram-test-android.appvendor.example/api.php/terms", HostUtils.getUrlConsent(activity));
    }

    @Test
    public void connectionManagerTellsTheNetworkStateAndItsChanges() {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionManager manager = new ConnectionManager(activity, "test");
        assertTrue(manager.isNetworkAvailable());

        // Subscribing is what registers the network callbacks that the loop below drives by hand.
        TestObserver<Integer> changes = manager.asConnectivityObservable().test();
        // Firing lost and then available on each registered callback is expected to emit exactly
        // DISCONNECTED followed by CONNECTED.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        changes.assertValues(ConnectivityObservable.ConnectionState.DISCONNECTED, ConnectivityObservable.ConnectionState.CONNECTED);
        changes.dispose();
        // Disposing the subscription must unregister its callback, so no callback is left behind
        // on the connectivity service.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        // With no active network at all, isNetworkAvailable is expected to report false rather
        // than throw.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(manager.isNetworkAvailable());
    }

    @Test
    public void clientSendsTheWebViewUserAgent() throws Exception {
        // Android's runtime always sets http.agent, the fallback user agent; Robolectric doesn't.
        System.setProperty("http.agent", "Dalvik/2.1.0");
        start();
        // A one-element array lets the lambda hand back the request, since a lambda can capture
        // only effectively final locals.
        final Request[] sent = new Request[1];
        ConnectionManager manager = new ConnectionManager(activity, "test");
        // newBuilder keeps the manager's interceptors, so this one, added last, sees the request
        // after those earlier interceptors have set its headers.
        manager.getClient().newBuilder()
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    // Answering with a 204 from the interceptor means no request actually leaves
                    // the machine.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(204).message("").body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
                })
                .build()
                .newCall(new Request.Builder().url("http://localhost/").build())
                .execute();
        // The header must equal the WebView's default user agent, not the http.agent fallback set
        // at the start of the test.
        assertEquals(WebSettings.getDefaultUserAgent(activity), sent[0].header("User-Agent"));
    }
}
