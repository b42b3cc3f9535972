// Stand-in: library internal, declared only so library code compiles.
package mediasource;

public class AdsState {
    public Object registry;
}
