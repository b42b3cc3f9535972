// Stand-in: Flutter image-compress plugin internal, declared only so library code compiles.
package m7;

public interface a_2 {
    void a(android.content.Context a0, byte[] a1, java.io.OutputStream a2, int a3, int a4, int a5, int a6, boolean a7, int a8);
}
