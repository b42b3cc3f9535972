// Stand-in: library internal, declared only so library code compiles.
package b1;

public class t0_2 {
    public static boolean h(int a0, android.hardware.camera2.TotalCaptureResult a1) { return false; }
}
