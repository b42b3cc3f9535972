// Stand-in: Play services Tasks internal, declared only so library code compiles.
package j9;

public interface g_2 {
    o_2 t(Object a0);
}
