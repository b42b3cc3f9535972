// Stand-in: Play services internal, declared only so library code compiles.
package com.google.android.gms.internal.measurement;

public class bf_2 {
    public Object b() { return null; }
    public void a(Object a0, Object a1) { }
}
