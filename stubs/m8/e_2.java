// Stand-in: library internal, declared only so library code compiles.
package m8;

public class e_2 {
    public Object m() { return null; }
}
