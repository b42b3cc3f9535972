// Stand-in: media3 internal, declared only so library code compiles.
package a4;

public class m_2 {
    public Object c;
    public long b;
}
