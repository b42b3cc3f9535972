// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class x_2 {
    public java.io.OutputStream a;
}
