// Stand-in: media3 internal, declared only so library code compiles.
package a0;

public class f_2 {
    public int b;
    public Object c;
    public Object d;
    public f_2(int a0, Object a1, Object a2) { }
    public Object i(int a0, String a1, o9.h1_2 a2, android.net.Uri a3) { return null; }
    public void o(Object a0) { }
    public void m() { }
}
