/*
 * Pairs a frame's capture time with its NV21 bytes while it waits in the encoder queue.
 */
package video;

/**
 * One camera frame (NV21) waiting to be encoded, with the time it was taken.
 */
public class VideoFrame {
    public final long timestamp;
    public final byte[] data;

    public VideoFrame(long timestamp, byte[] data) {
        this.timestamp = timestamp;
        this.data = data;
    }
}
