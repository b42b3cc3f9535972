package app.capture;

/**
 * Source of the frames the liveness detector evaluates.
 */
public interface DetectionListener {
    CapturedPicture nextFrame();
}
