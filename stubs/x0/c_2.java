// Stand-in: library internal, declared only so library code compiles.
package x0;

public class c_2 {
    public c_2(java.util.Set a0) {
    }
}
