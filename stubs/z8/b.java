// Stand-in: library internal, declared only so library code compiles.
package z8;

public class b {
    public static void b(android.os.Parcel a0, Object a1) { }
}
