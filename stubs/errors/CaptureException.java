// Stand-in: library internal, declared only so library code compiles.
package errors;

public class CaptureException extends Exception {
}
