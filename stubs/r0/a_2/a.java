// Stand-in: library internal, declared only so library code compiles.
package r0.a_2;

public class a {
    public static Object h(Class a0) { return null; }
}
