// Stand-in: library internal, declared only so library code compiles.
package j9;

public class i_2 {
}
