// Stand-in: Flutter image-compress plugin internal, declared only so library code compiles.
package s8;

public class a_2 {
    public static void D(String a0) { }
}
