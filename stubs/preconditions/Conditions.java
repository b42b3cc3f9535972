// Stand-in: library internal, declared only so library code compiles.
package preconditions;

public class Conditions {
    public static Object checkState(String a0, boolean a1) { return null; }
}
