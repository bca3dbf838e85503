// Stand-in for the bundled SDK's analytics settings, read from system properties.
package com.startapp.sdk.adsbase.remoteconfig;

public class AnalyticsConfig {

    /** The default URL. */
    public String a() {
        return System.getProperty("startapp.analytics.url");
    }

    /** The URL of type g events. */
    public String b() {
        return System.getProperty("startapp.analytics.url.g");
    }
}
