// Stand-in: library internal, declared only so library code compiles.
package dorsavan;

public class CameraUnit {
    public StateOwner info() { return null; }
}
