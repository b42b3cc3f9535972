// Stand-in: Flutter image-compress plugin internal, declared only so library code compiles.
package i7;

public class c_2 {
    public io.flutter.plugin.common.MethodCall e;
    public void a(Object a0) { }
}
