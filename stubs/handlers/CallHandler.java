// Stand-in: library internal, declared only so library code compiles.
package handlers;

public class CallHandler {
    public CallHandler(int a0, app.core.ValueHolder a1) {
    }
}
