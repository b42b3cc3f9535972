// Stand-in: library internal, declared only so library code compiles.
package d1.p_2;

public class d {
    public static Object getSharedPreferences(String a0, int a1) { return null; }
}
