// Stand-in: library internal, declared only so library code compiles.
package logging;

public class Logger {
    public static void warn(String a0, String a1) { }
    public static void debug(String a0, String a1) { }
    public static void log(String a0, String a1) { }
}
