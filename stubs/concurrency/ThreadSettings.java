// Stand-in: library internal, declared only so library code compiles.
package concurrency;

public class ThreadSettings {
    public int priority;
    public android.os.StrictMode.ThreadPolicy threadPolicy;
}
