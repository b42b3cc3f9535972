// Stand-in: media3 internal, declared only so library code compiles.
package s5;

public class a_2 {
    public long b;
    public Object c;
}
