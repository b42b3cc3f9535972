// Stand-in: Play services internal, declared only so library code compiles.
package wakelock;

public class WakeLockHolder {
    public final Object lock = new Object();
    public String tag;
    public int count;
    public boolean isHeld() { return false; }
    public void release() { }
    public void resetTimer() { }
}
