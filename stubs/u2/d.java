// Stand-in: library internal, declared only so library code compiles.
package u2;

public class d {
    public static void g(String a0, boolean a1) { }
}
