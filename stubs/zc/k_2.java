// Stand-in: Flutter plugin internal, declared only so library code compiles.
package zc;

public class k_2 {
    public k_2(long a0, int a1, int a2, int a3) { }
}
