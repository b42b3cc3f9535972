// Stand-in: library internal, declared only so library code compiles.
package o0;

public class m0_2 {
    public Object d_2;
    public long g;
    public Check i;
    public interface Check { com.google.common.util.concurrent.ListenableFuture a(Object result); }
}
