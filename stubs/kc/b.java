// Stand-in: library internal, declared only so library code compiles.
package kc;

public class b implements lc.i_2 {
    public b(int a0, Object a1) {
    }
    public void h(Object arguments, lc.h events) { }
    public void onCancel() { }
}
