// Stand-in: media3 internal, declared only so library code compiles.
package j4;

public class t_2 extends java.io.IOException {
    public t_2(String a0) { }
}
