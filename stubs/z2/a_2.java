// Stand-in: AndroidX cursor adapter internal, declared only so library code compiles.
package z2;

public class a_2 {
    public boolean a;
    public boolean b;
    public android.database.Cursor c;
}
