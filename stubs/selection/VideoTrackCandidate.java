// Stand-in: library internal, declared only so library code compiles.
package selection;

public class VideoTrackCandidate {
    public VideoTrackCandidate(int a0, media.FormatGroup a1, int a2, selection.SelectionParameters a3, int a4, String a5, int a6, boolean a7) {
    }
}
