// Stand-in: library internal, declared only so library code compiles.
package v0;

public class g0_2 {
}
