// Stand-in: library internal, declared only so library code compiles.
package l1;

public class j_2 {
    public void run() { }
}
