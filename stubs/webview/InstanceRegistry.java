// Stand-in: library internal, declared only so library code compiles.
package webview;

public class InstanceRegistry {
    public boolean contains(webview.ScriptChannel a0) { return false; }
}
