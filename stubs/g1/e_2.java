// Stand-in: library internal, declared only so library code compiles.
package g1;

public class e_2 extends RuntimeException {
}
