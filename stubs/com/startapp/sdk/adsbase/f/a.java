// Stand-in for the bundled SDK's analytics event: a type and a value; sending it runs an i for it.
package com.startapp.sdk.adsbase.f;

import android.content.Context;
import android.util.Log;

public class a {

    private final b type;
    private final String value;

    public a(b type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * An exception event, with the stack trace as its value.
     */
    public a(Throwable t) {
        this(b.c, Log.getStackTraceString(t));
    }

    public b a() {
        return type;
    }

    public String d() {
        return value;
    }

    public void a(Context context) {
        new i(context, this, new c(0, ""), null).run();
    }
}
