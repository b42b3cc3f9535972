// Stand-in: library internal, declared only so library code compiles.
package v0;

public class f1_2 {
    public void close() { }
}
