// Stand-in: library internal, declared only so library code compiles.
package mediasource;

public class AdsState {
    public Registry registry;
    public static class Registry { public java.util.Map loaders; }
}
