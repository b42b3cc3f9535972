// Stand-in: media3 internal, declared only so library code compiles.
package o4;

public class h {
    public Object a;
}
