// Stand-in: library internal, declared only so library code compiles.
package t9;

public interface l0 {
    long f(int i);
    int c(long j);
    java.util.List g(long j);
    int i();
}
