// Stand-in: library internal, declared only so library code compiles.
package zc;

public class x_2 {
}
