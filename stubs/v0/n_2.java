// Stand-in: library internal, declared only so library code compiles.
package v0;

public class n_2 extends RuntimeException {
}
