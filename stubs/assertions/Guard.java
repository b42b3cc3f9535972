// Stand-in: library internal, declared only so library code compiles.
package assertions;

public class Guard {
    public static void checkState(boolean a0) { }
}
