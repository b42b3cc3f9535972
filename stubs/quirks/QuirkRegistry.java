// Stand-in: library internal, declared only so library code compiles.
package quirks;

public class QuirkRegistry {
    public static Object INSTANCE;
}
