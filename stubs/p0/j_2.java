// Stand-in: library internal, declared only so library code compiles.
package p0;

public class j_2 {
}
