// Stand-in: library internal, declared only so library code compiles.
package checks;

public class Conditions {
}
