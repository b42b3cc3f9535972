// Stand-in: library internal, declared only so library code compiles.
package w0;

public class a_2 {
    public Enum a() { return null; }
}
