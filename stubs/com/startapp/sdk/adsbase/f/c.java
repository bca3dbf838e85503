// Stand-in for the bundled SDK's analytics requirements: which optional parts a request carries,
// and its priority.
package com.startapp.sdk.adsbase.f;

public class c {

    private final int priority;
    private final String parts;

    /**
     * @param parts the letters of the parts that the request carries, among a..k, e.g. "adk"
     */
    public c(int priority, String parts) {
        this.priority = priority;
        this.parts = parts;
    }

    public boolean a() { return parts.indexOf('a') >= 0; }
    public boolean b() { return parts.indexOf('b') >= 0; }
    public boolean c() { return parts.indexOf('c') >= 0; }
    public boolean d() { return parts.indexOf('d') >= 0; }
    public boolean e() { return parts.indexOf('e') >= 0; }
    public boolean f() { return parts.indexOf('f') >= 0; }
    public boolean g() { return parts.indexOf('g') >= 0; }
    public boolean h() { return parts.indexOf('h') >= 0; }
    public boolean i() { return parts.indexOf('i') >= 0; }
    public boolean j() { return parts.indexOf('j') >= 0; }
    public boolean k() { return parts.indexOf('k') >= 0; }

    public int l() {
        return priority;
    }
}
