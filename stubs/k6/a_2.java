// Stand-in: library internal, declared only so library code compiles.
package k6;

public class a_2 {
}
