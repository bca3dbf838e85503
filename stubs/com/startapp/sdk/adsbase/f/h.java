// Stand-in for the bundled SDK's analytics request: named values, sent as a URL-encoded form.
// Each member adds what it is given, or what it reads from the Context; null values are left out.
package com.startapp.sdk.adsbase.f;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class h {

    private final Map<String, String> values = new LinkedHashMap<>();

    public h(a event) {
        put("type", event.a().name());
    }

    private void put(String name, Object value) {
        if (value != null) {
            values.put(name, String.valueOf(value));
        }
    }

    /** The app and the OS. */
    public void d(Context context) {
        put("package", context.getPackageName());
        put("os", Build.VERSION.SDK_INT);
    }

    /** The event's value. */
    public void a(String value) {
        put("value", value);
    }

    /** The advertising id. */
    public void d(String advertisingId) {
        put("advertisingId", advertisingId);
    }

    /** The device. */
    public void b(Context context, String userAgent) {
        put("device", Build.MANUFACTURER + " " + Build.MODEL);
        put("userAgent", userAgent);
    }

    /** The active network's type: ConnectivityManager.TYPE_MOBILE, TYPE_WIFI and so on. */
    public void c(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        put("network", network == null ? "none" : String.valueOf(network.getType()));
    }

    /** The locale. */
    public void e(Context context) {
        put("locale", context.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
    }

    /** The screen's size in pixels. */
    public void b(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
    }

    /** The app's version. */
    public void f(Context context) throws PackageManager.NameNotFoundException {
        put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
    }

    /** The store that installed the app. */
    public void g(String installer) {
        put("installer", installer);
    }

    /** The SDK's metadata. */
    public void f(String metadata) {
        put("metadata", metadata);
    }

    /** The in-app browser. */
    public void e(String inAppBrowser) {
        put("inAppBrowser", inAppBrowser);
    }

    /** Whether the app may track the GPS. */
    public void b(boolean trackGps) {
        put("trackGps", trackGps);
    }

    /** The checksum of the request's other values. */
    public void c(String checksum) {
        put("checksum", checksum);
    }

    @Override
    public String toString() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> value : values.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(value.getKey()).append('=')
                    .append(URLEncoder.encode(value.getValue(), StandardCharsets.UTF_8));
        }
        return form.toString();
    }
}
