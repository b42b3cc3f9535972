/*
 * Hands camera preview frames to the liveness detector through a one-slot queue: onPreviewFrame
 * replaces whatever is queued, and nextFrame polls with a timeout. start must run before any frame
 * is accepted; stop empties the queue and makes onPreviewFrame ignore new frames.
 */
package app.capture;

import android.content.Context;
import android.hardware.Camera;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the latest preview frame for the liveness detector; nextFrame waits for one. While running,
 * each preview frame goes to the session's image callback and each frame the detector takes to its
 * frame callback.
 */
public class FrameProcessor extends ContextErrorHandler implements FrameSource {
    /**
     * With a capacity of one and the clear before each offer, the queue holds at most the latest
     * frame.
     */
    private final BlockingQueue<CapturedPicture> frames = new ArrayBlockingQueue<>(1);
    private final int rotation;
    private final CaptureListener session;
    private volatile boolean running;

    public FrameProcessor(Context context, int rotation, LivenessSession session) {
        super(context);
        this.rotation = rotation;
        this.session = session;
    }

    public void start() {
        frames.clear();
        running = true;
    }

    @Override
    public void stop() {
        running = false;
        frames.clear();
    }

    /** Only the newest frame is kept; an older one not yet taken is dropped. */
    public void onPreviewFrame(byte[] data, Camera.Size size) {
        if (running && data != null && size != null) {
            // The image callback sees every accepted preview frame, including those replaced
            // before the detector takes them.
            session.onImageCaptured(data);
            frames.clear();
            frames.offer(new CapturedPicture(new CameraFrame(data, size.width, size.height, rotation)));
        }
    }

    /** Waits up to 100 ms for a frame, so the detector can notice a stop; null when none came. */
    @Override
    public CapturedPicture nextFrame() {
        try {
            CapturedPicture frame = frames.poll(100, TimeUnit.MILLISECONDS);
            if (frame != null) {
                frame.captureFrame();
                session.onFrameCaptured(frame);
            }
            return frame;
        } catch (InterruptedException e) {
            // An interrupt while waiting gives null, the same as a timeout.
            return null;
        }
    }
}
