// Stand-in: library internal, declared only so library code compiles.
package q3;

public class l0 {
}
