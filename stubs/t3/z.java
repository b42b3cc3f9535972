// Stand-in: media3 internal, declared only so library code compiles.
package t3;

public class z {
}
