// Stand-in: media3 internal, declared only so library code compiles.
package t3;

public interface f_2 {
    void accept(Object a0);
}
