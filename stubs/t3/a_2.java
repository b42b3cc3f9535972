// Stand-in: library internal, declared only so library code compiles.
package t3;

public class a_2 {
    public static void f(String a0, String a1, Exception a2) { }
}
