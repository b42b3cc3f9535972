// Stand-in: library internal, declared only so library code compiles.
package observables;

public class LiveSource {
    public Object liveData;
}
