// Stand-in: library internal, declared only so library code compiles.
package wa;

public class d {
    public d(int a0) {
    }
}
