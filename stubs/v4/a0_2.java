// Stand-in: media3 internal, declared only so library code compiles.
package v4;

public class a0_2 {
}
