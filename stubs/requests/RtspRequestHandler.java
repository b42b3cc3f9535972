// Stand-in: library internal, declared only so library code compiles.
package requests;

public class RtspRequestHandler {
    public Object owner;
    public Object map;
}
