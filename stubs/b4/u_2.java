// Stand-in: media3 internal, declared only so library code compiles.
package b4;

public class u_2 {
}
