// Stand-in: Flutter image-compress plugin internal, declared only so library code compiles.
package i7;

public class c_2 {
    public l8.u_2 e;
    public void a(Object a0) { }
}
