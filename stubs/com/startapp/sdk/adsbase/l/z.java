// Stand-in for the bundled SDK's app utilities: the store that installed the app.
package com.startapp.sdk.adsbase.l;

import android.content.Context;

public final class z {

    private z() {
    }

    public static String l(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
