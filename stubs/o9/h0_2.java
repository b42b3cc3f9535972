// Stand-in: Guava internal (immutable list), declared only so library code compiles.
package o9;

public abstract class h0_2 extends java.util.AbstractList {
    public static e0_2 b;
    public static h0_2 q(Object a0) { return null; }
    public static h0_2 m(java.util.Collection a0) { return null; }
}
