// Stand-in: AppCompat internal, declared only so library code compiles.
package h0;

public class m0_2 {
    public boolean k;
    public android.graphics.Typeface j;
    public int i;
}
