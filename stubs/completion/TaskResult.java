// Stand-in: library internal, declared only so library code compiles.
package completion;

public class TaskResult {
    public void setResult(Object a0) { }
    public void setException(Exception a0) { }
}
