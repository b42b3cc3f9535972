// Stand-in: Guava internal, declared only so library code compiles.
package o9;

public abstract class c1_2 extends h0_2 {
    public static c1_2 e;
}
