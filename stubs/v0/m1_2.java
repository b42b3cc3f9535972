// Stand-in: library internal, declared only so library code compiles.
package v0;

public class m1_2 extends y1_2 {
}
