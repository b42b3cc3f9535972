// Stand-in: library internal, declared only so library code compiles.
package b1;

public class f2_2 {
    public Object h(Class a0) { return null; }
    public java.util.ArrayList i(Class a0) { return null; }
    public boolean g(Class a0) { return false; }
}
