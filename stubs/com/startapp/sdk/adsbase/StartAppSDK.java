// Stand-in for the ad SDK's entry point: the ad service is not rebuilt, so there is nothing to set up.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    /**
     * The appId and enabled flag are ignored here, unlike StartApp's own init, which starts its
     * SDK for that app id.
     */
    public static void init(Context context, String appId, boolean enabled) {
    }
}
