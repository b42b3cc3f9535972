// Stand-in: library internal, declared only so library code compiles.
package player;

public class FileEvent {
    public analytics.EventCollector analytics;
    public RendererHolder[] rendererHolders;
    public static class RendererHolder { public Renderer renderer; }
    public interface Renderer { void reset(); }
}
