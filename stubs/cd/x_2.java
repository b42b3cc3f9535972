// Stand-in: library internal, declared only so library code compiles.
package cd;

public class x_2 {
}
