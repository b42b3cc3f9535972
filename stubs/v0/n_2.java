// Stand-in: library internal, declared only so library code compiles.
package v0;

public class n_2 extends RuntimeException {
    public n_2() { }
    public n_2(String a0) { super(a0); }
}
