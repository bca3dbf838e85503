// Stand-in for the bundled SDK's network-test controller: its settings and the one shared clock.
package com.startapp.networkTest;

import com.startapp.networkTest.e.b;

public final class c_2 {

    /**
     * System property that turns time sync off when it is "false".
     */
    public static final String TIME_SYNC_SETTING = "startapp.timesync";

    private static final Settings SETTINGS = new Settings();
    private static b clock;

    private c_2() {
    }

    public static Settings d() {
        return SETTINGS;
    }

    public static synchronized b b() {
        if (clock == null) {
            clock = new b();
        }
        return clock;
    }

    public static final class Settings {
        /**
         * Whether time sync runs.
         */
        public boolean w() {
            return !"false".equals(System.getProperty(TIME_SYNC_SETTING));
        }
    }
}
