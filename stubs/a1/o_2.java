// Stand-in: Firebase (datatransport) internal, declared only so library code compiles.
package a1;

public class o_2 {
    public Object b_2;
}
