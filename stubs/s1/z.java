// Stand-in: media3 internal, declared only so library code compiles.
package s1;

public class z {
    public static int a(int a0) { return 0; }
    public static int b(int a0) { return 0; }
}
