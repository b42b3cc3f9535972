// Stand-in: Firebase installations internal, declared only so library code compiles.
package eb;

public class b0_2 {
    public b0_2(String a0, String a1) { }
}
