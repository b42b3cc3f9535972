// Stand-in: library internal, declared only so library code compiles.
package d1;

public class f_2 {
    public f_2(boolean a0) {
    }
}
