// Stand-in: library internal, declared only so library code compiles.
package l8;

public class n_2 {
    public Object d;
}
