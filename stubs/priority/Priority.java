// Stand-in: library internal, declared only so library code compiles.
package priority;

public class Priority {
    public static Object values() { return null; }
}
