// Stand-in: CameraX internal, declared only so library code compiles.
package androidx.camera.core.internal.compat.quirk;

public class LargeJpegImageQuirk {
    public static java.util.Set a;
    public static boolean e() { return false; }
}
