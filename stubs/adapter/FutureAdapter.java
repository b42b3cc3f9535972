// Stand-in: library internal, declared only so library code compiles.
package adapter;

public class FutureAdapter {
    public static Object getFuture(app.views.CaptureSessionHelper a0) { return null; }
}
