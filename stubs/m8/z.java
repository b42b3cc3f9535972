// Stand-in: Play services internal (Objects helper), declared only so library code compiles.
package m8;

public class z {
    public static boolean j(Object a0, Object a1) { return false; }
}
