// Stand-in for the bundled SDK's component registry: the parts that an analytics request reads,
// and the sender that posts it over HTTP.
package com.startapp.sdk.components;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.startapp.sdk.adsbase.f.h;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.CRC32;

public final class c {

    public interface Value<T> {
        T c();
    }

    public interface Flag {
        boolean a();
    }

    public interface Checksum {
        String a(h request);
    }

    /** No advertising id service here: one random id a process. */
    private static final String ADVERTISING_ID = UUID.randomUUID().toString();

    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public Sender k() {
        return new Sender();
    }

    public Value<com.startapp.sdk.c.g.a> c() {
        return () -> new com.startapp.sdk.c.g.a(ADVERTISING_ID);
    }

    public Value<String> o() {
        return () -> preferences().getString("metadata", null);
    }

    public Value<String> p() {
        return () -> preferences().getString("inAppBrowser", null);
    }

    public Flag m() {
        return () -> context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public Checksum e() {
        return request -> {
            CRC32 crc = new CRC32();
            crc.update(request.toString().getBytes(StandardCharsets.UTF_8));
            return Long.toHexString(crc.getValue());
        };
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("com.startapp.sdk", Context.MODE_PRIVATE);
    }

    public static final class Sender {
        private String url;
        private h request;

        public Sender a(String url) {
            this.url = url;
            return this;
        }

        public Sender a(h request) {
            this.request = request;
            return this;
        }

        /**
         * Posts the request as a form and gives the answer's body; throws when the server can't be
         * reached or answers with an error.
         */
        public String c() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
