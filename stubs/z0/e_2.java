// Stand-in: library internal, declared only so library code compiles.
package z0;

public class e_2 {
}
