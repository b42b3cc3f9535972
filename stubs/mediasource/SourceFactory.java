// Stand-in: library internal, declared only so library code compiles.
package mediasource;

public class SourceFactory {
    public holders.Box loaderHolder;
}
