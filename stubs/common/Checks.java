// Stand-in: Play services internal, declared only so library code compiles.
package common;

public class Checks {
    public static void check(Object a0) { }
}
