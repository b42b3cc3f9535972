/*
 * CameraSession.dismiss calls perform right after queuing the camera release.
 */
package legacy;

/**
 * Work a camera view runs once it has been dismissed.
 */
public interface ViewAction {
    void perform();
}
