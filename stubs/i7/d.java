// Stand-in: Flutter image-compress plugin internal, declared only so library code compiles.
package i7;

public class d {
    public static void b(c_2 a0, String a1, String a2) { }
}
