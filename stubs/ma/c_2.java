// Stand-in: Firebase (datatransport) internal, declared only so library code compiles.
package ma;

public class c_2 {
    public a1.o_2 h;
}
