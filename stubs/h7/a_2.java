// Stand-in: Flutter image-compress plugin internal, declared only so library code compiles.
package h7;

public class a_2 {
    public static boolean c;
}
