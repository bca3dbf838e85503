// Stand-in for the bundled SDK's time sources.
package com.startapp.networkTest.enums;

public enum TimeSources {
    GPS, NTP, Device
}
