// Stand-in: Guava internal (function), declared only so library code compiles.
package n9;

public interface e_2 {
    Object apply(Object a0);
}
