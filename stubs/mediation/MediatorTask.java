// Stand-in: library internal, declared only so library code compiles.
package mediation;

public class MediatorTask {
    public MediatorTask(int a0, mediation.MediatorData a1) {
    }
}
