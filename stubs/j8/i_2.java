// Stand-in: library internal, declared only so library code compiles.
package j8;

public class i_2 {
    public Object a_4;
}
