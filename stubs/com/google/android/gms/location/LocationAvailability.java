// Stand-in: Play services internal, declared only so library code compiles.
package com.google.android.gms.location;

public class LocationAvailability {
    public int d;
}
