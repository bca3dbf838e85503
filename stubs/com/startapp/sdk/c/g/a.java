// Stand-in for the bundled SDK's advertising id record.
package com.startapp.sdk.c.g;

public class a {

    private final String id;

    public a(String id) {
        this.id = id;
    }

    public String g() {
        return id;
    }
}
