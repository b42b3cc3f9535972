// Stand-in: CameraX internal, declared only so library code compiles.
package executor;

public class LogUtil {
    public static void error(String a0, String a1, Throwable a2) { }
}
