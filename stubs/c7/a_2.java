// Stand-in: library internal, declared only so library code compiles.
package c7;

public class a_2 {
    public void onError(int a0) { }
}
