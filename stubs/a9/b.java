// Stand-in: library internal, declared only so library code compiles.
package a9;

public class b extends RuntimeException {
}
