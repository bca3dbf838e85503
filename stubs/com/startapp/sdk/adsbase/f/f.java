// Stand-in for the bundled SDK's analytics listener.
package com.startapp.sdk.adsbase.f;

public interface f {
    void a(a event, boolean success);
}
