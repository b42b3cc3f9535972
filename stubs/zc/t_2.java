// Stand-in: Flutter plugin internal, declared only so library code compiles.
package zc;

public class t_2 {
    public long a;
}
