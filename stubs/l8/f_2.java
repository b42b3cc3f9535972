// Stand-in: library internal, declared only so library code compiles.
package l8;

public class f_2 {
}
