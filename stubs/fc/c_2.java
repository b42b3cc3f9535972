// Stand-in: Flutter embedding internal, declared only so library code compiles.
package fc;

public class c_2 {
    public Object d;
    public boolean b;
    public Object g;
    public void e(android.content.Context a0) { }
}
