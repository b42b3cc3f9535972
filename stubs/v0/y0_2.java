// Stand-in: library internal, declared only so library code compiles.
package v0;

public class y0_2 extends y1_2 {
    public java.util.concurrent.atomic.AtomicReference r;
    public int H() { return 0; }
    public void K() { }
}
