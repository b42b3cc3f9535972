/*
 * Resumes a SuspendBlock: invokeSuspend stores the incoming result, sets the sign bit of label,
 * and calls target.execute with a null first argument and this continuation.
 */
package app.core;

import coroutines.ContinuationBase;

public final class SuspendContinuation extends ContinuationBase {
    public Object savedValue;
    public Object result;
    public int label;

    public final SuspendBlock target;

    public SuspendContinuation(SuspendBlock target, ContinuationBase completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.target.execute(null, this);
    }
}
