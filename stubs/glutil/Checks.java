// Stand-in: library internal, declared only so library code compiles.
package glutil;

public class Checks {
    public static void checkFlag(java.util.concurrent.atomic.AtomicBoolean a0, boolean a1) { }
    public static void checkThread(Thread a0) { }
}
