// Stand-in: Play services Scope, declared only so library code compiles.
package com.google.android.gms.common.api;

public class Scope {
    /**
     * Ignores both arguments, unlike Play services' Scope, which keeps the scope URI.
     */
    public Scope(int a0, String a1) { }
}
