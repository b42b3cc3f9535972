// Stand-in: library internal, declared only so library code compiles.
package messaging;

public class MethodInvoker {
    public void invokeMethod(String a0, java.util.List a1, Object a2) { }
}
