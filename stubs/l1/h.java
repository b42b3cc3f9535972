// Stand-in: library internal, declared only so library code compiles.
package l1;

public class h {
    public void l() { }
}
