// Stand-in: Flutter embedding internal, declared only so library code compiles.
package de;

public class p_2 {
    public void d(v6.i_2 a0) { }
}
