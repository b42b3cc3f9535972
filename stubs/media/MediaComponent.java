// Stand-in: library internal, declared only so library code compiles.
package media;

public class MediaComponent {
    public MediaComponent(int a0) {
    }
}
