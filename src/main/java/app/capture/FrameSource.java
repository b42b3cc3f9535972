/*
 * Pull interface for the detector; FrameProcessor returns null when no frame arrived in time.
 */
package app.capture;

/**
 * Source of the frames the liveness detector evaluates.
 */
public interface FrameSource {
    CapturedPicture nextFrame();
}
