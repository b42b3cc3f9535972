// Stand-in: Guava internal (list helpers), declared only so library code compiles.
package o9;

public class q_2 {
    public static java.util.List y(java.util.List a0, n9.e_2 a1) { return null; }
}
