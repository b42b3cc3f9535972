// Stand-in: library internal, declared only so library code compiles.
package eb;

public class w_2 {
    public String b() { return null; }
}
