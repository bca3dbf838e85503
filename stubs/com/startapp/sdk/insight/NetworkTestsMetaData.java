// Stand-in for the bundled SDK's network-test settings: the URLs of the event types j, k and l,
// read from system properties; each may be unset.
package com.startapp.sdk.insight;

public class NetworkTestsMetaData {

    public String n() {
        return System.getProperty("startapp.networktests.url.j");
    }

    public String o() {
        return System.getProperty("startapp.networktests.url.k");
    }

    public String p() {
        return System.getProperty("startapp.networktests.url.l");
    }
}
