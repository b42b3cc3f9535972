// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class ObserverTask {
    public ObserverTask(int a0, Object a1) {
    }
}
