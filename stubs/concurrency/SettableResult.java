// Stand-in: library internal, declared only so library code compiles.
package concurrency;

public class SettableResult {
    public void set(Object a0) { }
    public void setException(Exception a0) { }
}
