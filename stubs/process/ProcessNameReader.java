// Stand-in: library internal, declared only so library code compiles.
package process;

public class ProcessNameReader {
    public static String read() { return null; }
}
