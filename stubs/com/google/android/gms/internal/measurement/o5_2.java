// Stand-in: Play services internal, declared only so library code compiles.
package com.google.android.gms.internal.measurement;

public class o5_2 {
    public android.os.Parcel e() { return null; }
    public void H(android.os.Parcel a0, int a1) { }
    public String e;
    public android.os.IBinder d;
}
