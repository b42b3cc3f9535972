// Stand-in: library internal, declared only so library code compiles.
package messaging;

public class MethodCodecHolder {
    public static Object INSTANCE;
}
