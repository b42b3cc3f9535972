// Stand-in: CameraX/media3 internal, declared only so library code compiles.
package u2;

public interface a_2 {
    void accept(Object a0);
}
