// Stand-in: CameraX internal, declared only so library code compiles.
package androidx.camera.camera2.internal.compat.quirk;

public class RepeatingStreamConstraintForVideoRecordingQuirk {
}
