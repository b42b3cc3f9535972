// Stand-in: androidx.lifecycle LiveData (Google Maven only), declared only so library code compiles.
package androidx.lifecycle;

public class LiveData {
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public Object mPendingData;
    /**
     * Ignored here, unlike AndroidX, which stores the value and dispatches it to active observers.
     */
    public void setValue(Object a0) { }
}
