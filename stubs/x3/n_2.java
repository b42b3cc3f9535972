// Stand-in: media3 internal, declared only so library code compiles.
package x3;

public interface n_2 {
}
