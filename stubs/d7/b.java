// Stand-in: library internal, declared only so library code compiles.
package d7;

public class b {
    public d7.c_2 c;
    public Options a;
    public static class Options { public boolean d; }
    public Object b;
}
