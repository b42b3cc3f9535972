// Stand-in: AndroidX ExifInterface internal, declared only so library code compiles.
package h3;

public class g_2 {
    public g_2(java.io.InputStream a0) { }
    public int m() { return 0; }
}
