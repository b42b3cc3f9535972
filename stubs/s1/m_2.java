// Stand-in: library internal, declared only so library code compiles.
package s1;

public class m_2 {
    public Options b;
    public static class Options { public java.io.File c; }
}
