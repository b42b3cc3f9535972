// Stand-in: Play services Tasks internal, declared only so library code compiles.
package j9;

public interface h {
    boolean g();
    Exception d();
    Object e();
}
