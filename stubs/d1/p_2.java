// Stand-in: Firebase messaging internal (the application context holder), declared only so library code compiles.
package d1;

public class p_2 {
    public static android.content.Context d;
}
