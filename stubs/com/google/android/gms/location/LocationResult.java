// Stand-in: Play services internal, declared only so library code compiles.
package com.google.android.gms.location;

public class LocationResult {
    public java.util.List a;
}
