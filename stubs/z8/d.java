// Stand-in: library internal, declared only so library code compiles.
package z8;

public class d extends android.os.Binder {
    public d(int a0, j9.i_2 a1) {
    }
}
