// Stand-in: library internal, declared only so library code compiles.
package z0;

public class b extends e_2 {
    public static b a;
}
