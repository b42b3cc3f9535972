// Stand-in: library internal, declared only so library code compiles.
package a;

public class a_2 {
    public static void S(b1.e0_2 a0, Object a1, Object a2) { }
}
