// Stand-in: Flutter image-compress plugin internal, declared only so library code compiles.
package l7;

public class a_2 {
    public static java.util.Map a;
}
