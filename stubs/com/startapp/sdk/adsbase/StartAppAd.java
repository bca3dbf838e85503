// Stand-in for the ad SDK's ads: it shows the app's own splash screen and never an ad.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.sdk.ads.splash.SplashConfig;

public final class StartAppAd {

    public static final long SPLASH_MILLIS = 2000;

    private StartAppAd() {
    }

    /**
     * On a fresh start (no saved state), lays the config's custom screen over the whole window for
     * SPLASH_MILLIS.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        if (savedInstanceState != null || config.getCustomScreen() == 0) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View splash = LayoutInflater.from(activity).inflate(config.getCustomScreen(), decor, false);
        decor.addView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(() -> decor.removeView(splash), SPLASH_MILLIS);
    }

    /**
     * Would show an ad on Back; no ad is ever shown, so it says false.
     */
    public static boolean onBackPressed(Context context) {
        return false;
    }
}
