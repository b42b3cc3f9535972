// Stand-in: Flutter plugin internal, declared only so library code compiles.
package z1;

public class m_2 {
    public Object a;
}
