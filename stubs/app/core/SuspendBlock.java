// Stand-in: library internal, declared only so library code compiles.
package app.core;

public class SuspendBlock {
    public Object execute(Object a0, app.core.SuspendContinuation a1) { return null; }
    public SuspendBlock(int a0) {
    }
}
