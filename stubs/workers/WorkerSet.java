// Stand-in: library internal, declared only so library code compiles.
package workers;

public class WorkerSet {
    public java.util.concurrent.ExecutorService diskWorker;
}
