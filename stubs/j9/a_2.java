// Stand-in: Play services Tasks internal, declared only so library code compiles.
package j9;

public interface a_2 {
    Object O(h a0) throws java.util.concurrent.ExecutionException;
}
