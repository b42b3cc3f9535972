// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class Task implements Runnable {
    public Task(EventManager a0, int a1) { }
    public void run() { }
}
