// Stand-in: media3 internal, declared only so library code compiles.
package s3;

import android.graphics.Bitmap;
import android.text.Layout;

public class b {
    public static String s, t, u, v, w, x, y, z, A, B, C, D, E, F, G, H, I, J, K, L;
    public CharSequence a;
    public Layout.Alignment b, c;
    public Bitmap d;
    public float e, h, j, k, o, q;
    public int f, g, i, m, n, p, r;
    public boolean l;

    public b(CharSequence a0, Layout.Alignment a1, Layout.Alignment a2, Bitmap a3, float a4, int a5, int a6, float a7, int a8, int a9, float a10, float a11, float a12, boolean a13, int a14, int a15, float a16, int a17) { }
}
