// Stand-in: Guava internal, declared only so library code compiles.
package o9;

public class e0_2 {
}
