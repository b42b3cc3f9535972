// Stand-in: library internal, declared only so library code compiles.
package z8;

public class g_2 {
    public d4.f_2 d;
}
