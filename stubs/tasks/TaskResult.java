// Stand-in: library internal, declared only so library code compiles.
package tasks;

public class TaskResult {
    public void setResult(Object a0) { }
}
