// Stand-in: media3 internal, declared only so library code compiles.
package s3;

public class e_2 {
}
