// Stands in for Flutter's StandardMessageCodec; messages stay objects in-process.
package lc;

public class t_2 {
    public static final t_2 a = new t_2();
}
