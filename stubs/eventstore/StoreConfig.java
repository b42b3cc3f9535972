// Stand-in: library internal, declared only so library code compiles.
package eventstore;

public class StoreConfig {
    public int batchSize;
}
