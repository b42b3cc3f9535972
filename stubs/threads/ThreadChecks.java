// Stand-in: library internal, declared only so library code compiles.
package threads;

public class ThreadChecks {
    public static void checkMainThread() { }
}
