// Stand-in: library internal, declared only so library code compiles.
package e1;

public class k_2 {
    public void execute(Runnable a0) { }
}
