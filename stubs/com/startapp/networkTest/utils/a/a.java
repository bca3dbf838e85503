// Stand-in for the bundled SDK's date parts: year, month (1-12), day, hour, minute, second, millisecond.
package com.startapp.networkTest.utils.a;

public class a {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
}
