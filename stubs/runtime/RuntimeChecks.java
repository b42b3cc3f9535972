// Stand-in: library internal, declared only so library code compiles.
package runtime;

public class RuntimeChecks {
    public static void throwUninitialized(String a0) { }
}
