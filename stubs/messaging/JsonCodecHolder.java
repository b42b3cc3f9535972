// Stand-in: library internal, declared only so library code compiles.
package messaging;

public class JsonCodecHolder {
    public static Object INSTANCE;
}
