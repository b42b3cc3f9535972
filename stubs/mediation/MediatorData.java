// Stand-in: library internal, declared only so library code compiles.
package mediation;

public class MediatorData {
    public linkedmap.LinkedMap sources;
    public int activeCount;
}
