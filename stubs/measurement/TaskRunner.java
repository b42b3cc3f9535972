// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class TaskRunner {
    public void execute(Object a0) { }
}
