// Stand-in: media3 internal, declared only so library code compiles.
package p5;

public class r {
}
