// Stand-in: library internal, declared only so library code compiles.
package metrics;

public class DropReason {
    public static Object INVALID_PAYLOD;
}
