// Stand-in: library internal, declared only so library code compiles.
package y3;

public class a_2 {
}
