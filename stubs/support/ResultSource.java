// Stand-in: library internal, declared only so library code compiles.
package support;

public class ResultSource {
    public Object produce() { return null; }
}
