// Stand-in: Play services internal, declared only so library code compiles.
package com.google.android.gms.measurement.api;

public class AppMeasurementSdk {
    public void a(Object a0) { }
}
