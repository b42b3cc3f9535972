// Stand-in: library internal, declared only so library code compiles.
package session;

public class SyncCaptureSession {
}
