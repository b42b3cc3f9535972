// Stand-in: library internal, declared only so library code compiles.
package checks;

public class Conditions {
    public static void checkState(String a0, boolean a1) { }
}
