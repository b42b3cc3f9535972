// Stand-in: library internal, declared only so library code compiles.
package d7;

public class e_2 {
    public e_2(int a0) {
    }
}
