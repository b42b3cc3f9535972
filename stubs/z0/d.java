// Stand-in: library internal, declared only so library code compiles.
package z0;

public class d {
    public d(String a0, Object a1) {
    }
}
