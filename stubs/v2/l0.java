// Stand-in: library internal, declared only so library code compiles.
package v2;

public class l0 {
}
