// Stand-in: library internal, declared only so library code compiles.
package bc;

public class d {
    public Object d_2;
    public Object f;
}
