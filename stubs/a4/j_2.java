// Stand-in: media3 internal, declared only so library code compiles.
package a4;

public interface j_2 {
    void g(String a0, Throwable a1);
}
