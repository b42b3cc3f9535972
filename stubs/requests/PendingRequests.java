// Stand-in: library internal, declared only so library code compiles.
package requests;

public class PendingRequests {
    public Object pending;
}
