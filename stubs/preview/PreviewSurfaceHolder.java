// Stand-in: library internal, declared only so library code compiles.
package preview;

public class PreviewSurfaceHolder {
    public Object closed;
    public Object glThread;
    public Object outputFormat;
    public Object surface;
    public void configure(Object a0) { }
}
