// Stand-in: library internal, declared only so library code compiles.
package states;

public class EnumSupport {
    public Object ordinal(Object a0) { return null; }
}
