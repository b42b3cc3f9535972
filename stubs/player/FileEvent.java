// Stand-in: library internal, declared only so library code compiles.
package player;

public class FileEvent {
    public analytics.EventCollector analytics;
    public Object rendererHolders;
}
