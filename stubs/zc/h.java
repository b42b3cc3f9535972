// Stand-in: Flutter plugin internal, declared only so library code compiles.
package zc;

public class h {
    public x3.n_2 e;
    public s0.b f;
    public h(x3.n_2 a0, s0.b a1) { }
    public void l() { }
}
