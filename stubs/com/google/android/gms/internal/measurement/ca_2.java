// Stand-in: Play services internal, declared only so library code compiles.
package com.google.android.gms.internal.measurement;

public class ca_2 {
    public ca_2(int a0) { }
}
