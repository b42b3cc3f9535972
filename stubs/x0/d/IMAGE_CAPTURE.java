// Stand-in: library internal, declared only so library code compiles.
package x0.d;

public class IMAGE_CAPTURE {
}
