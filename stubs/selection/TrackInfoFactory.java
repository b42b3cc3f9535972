// Stand-in: library internal, declared only so library code compiles.
package selection;

public interface TrackInfoFactory {
    collect.ItemList create(int rendererIndex, media.FormatGroup group, int[] formatSupport);
}
