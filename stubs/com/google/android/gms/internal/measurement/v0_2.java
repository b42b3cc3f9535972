// Stand-in: Play services internal, declared only so library code compiles.
package com.google.android.gms.internal.measurement;

public class v0_2 {
    public static Object t(String a0) { return null; }
    public static void r(String a0) { }
    public static void n() { }
}
