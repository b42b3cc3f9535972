// Stand-in: library internal, declared only so library code compiles.
package capture;

public class CaptureEvent extends camera.Event {
}
