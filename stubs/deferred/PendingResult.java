// Stand-in: library internal, declared only so library code compiles.
package deferred;

public class PendingResult {
}
