// Stand-in: library internal, declared only so library code compiles.
package z8;

public class a_2 {
    public void c(Object a0, int a1) { }
}
