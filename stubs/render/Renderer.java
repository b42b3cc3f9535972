// Stand-in: media3 internal, declared only so library code compiles.
package render;

public class Renderer {
    public void refresh() { }
}
