// Stand-in: library internal, declared only so library code compiles.
package states;

public class EnumSupport {
    public static int ordinal(Object a0) { return 0; }
}
