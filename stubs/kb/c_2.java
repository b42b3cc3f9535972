// Stand-in: library internal, declared only so library code compiles.
package kb;

public class c_2 {
    public Object b;
}
