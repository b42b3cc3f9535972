// Stand-in: library internal, declared only so library code compiles.
package n2;

public class b {
    public static n2.b e;
}
