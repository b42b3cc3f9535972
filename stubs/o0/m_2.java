// Stand-in: CameraX internal, declared only so library code compiles.
package o0;

public class m_2 {
    public boolean a(android.hardware.camera2.TotalCaptureResult a0) { return false; }
}
