// Stand-in for the bundled SDK's analytics event types: c is an exception, g a periodic event,
// j, k and l the network tests' results.
package com.startapp.sdk.adsbase.f;

public enum b {
    c, g, j, k, l
}
