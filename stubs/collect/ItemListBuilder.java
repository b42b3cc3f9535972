// Stand-in: library internal, declared only so library code compiles.
package collect;

public class ItemListBuilder {
    public ItemList build() { return null; }
    public void add(selection.VideoTrackCandidate a0) { }
}
