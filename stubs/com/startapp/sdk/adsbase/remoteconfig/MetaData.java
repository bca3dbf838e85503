// Stand-in for the bundled SDK's remote configuration: its URLs are system properties.
package com.startapp.sdk.adsbase.remoteconfig;

import com.startapp.sdk.insight.NetworkTestsMetaData;

public class MetaData {

    private static final MetaData INSTANCE = new MetaData();

    public final AnalyticsConfig analytics = new AnalyticsConfig();
    private final NetworkTestsMetaData networkTests = new NetworkTestsMetaData();

    public static MetaData L() {
        return INSTANCE;
    }

    public NetworkTestsMetaData d() {
        return networkTests;
    }
}
