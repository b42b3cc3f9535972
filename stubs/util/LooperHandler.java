// Stand-in: library internal, declared only so library code compiles.
package util;

public class LooperHandler {
    public android.os.Handler handler;
}
