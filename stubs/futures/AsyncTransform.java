// Stand-in: library internal, declared only so library code compiles.
package futures;

public interface AsyncTransform {
}
