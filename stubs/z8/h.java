// Stand-in: library internal, declared only so library code compiles.
package z8;

public class h extends m8.e_2 {
}
