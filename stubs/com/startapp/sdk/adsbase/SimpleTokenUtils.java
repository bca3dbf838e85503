// Stand-in for the bundled SDK's install token: a random id, made once and kept in its preferences.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SimpleTokenUtils {

    private SimpleTokenUtils() {
    }

    public static String b(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.startapp.sdk", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
