// Stand-in: library internal, declared only so library code compiles.
package cancellation;

public class OperationCancelledException extends RuntimeException {
}
