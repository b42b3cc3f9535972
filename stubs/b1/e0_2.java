// Stand-in: library internal, declared only so library code compiles.
package b1;

public class e0_2 {
}
