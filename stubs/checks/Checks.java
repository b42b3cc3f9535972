// Stand-in: library internal, declared only so library code compiles.
package checks;

public class Checks {
    public static boolean equal(String a0, String a1) { return false; }
}
