// Stand-in: library internal, declared only so library code compiles.
package quirks;

public class QuirkRegistry {
    public static QuirkRegistry INSTANCE;
    public Object get(Class type) { return null; }
}
