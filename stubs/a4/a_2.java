// Stand-in: media3 internal, declared only so library code compiles.
package a4;

public class a_2 extends java.io.IOException {
    public a_2(String a0) { }
    public a_2(Throwable a0) { }
}
