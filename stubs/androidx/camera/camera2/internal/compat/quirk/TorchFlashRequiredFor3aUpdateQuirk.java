// Stand-in: CameraX internal, declared only so library code compiles.
package androidx.camera.camera2.internal.compat.quirk;

public class TorchFlashRequiredFor3aUpdateQuirk {
    public p0.j_2 a;
}
