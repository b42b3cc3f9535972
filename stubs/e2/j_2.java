// Stand-in: library internal, declared only so library code compiles.
package e2;

public interface j_2 {
    Object n(i_2 callback);
}
