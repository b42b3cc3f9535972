// Stand-in: library internal, declared only so library code compiles.
package coroutines;

public abstract class ContinuationBase {
    public ContinuationBase(coroutines.ContinuationBase a0) {
    }
    public abstract Object invokeSuspend(Object result);
}
