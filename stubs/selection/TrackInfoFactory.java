// Stand-in: library internal, declared only so library code compiles.
package selection;

public interface TrackInfoFactory {
}
