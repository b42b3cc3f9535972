// Stand-in: library internal, declared only so library code compiles.
package a0;

public class e_2 {
}
