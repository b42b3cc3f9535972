// Stand-in: library internal, declared only so library code compiles.
package c9;

public class c_2 {
}
