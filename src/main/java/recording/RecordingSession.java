/*
 * Holds one video recording's settings and live state, shared between the thread that queues
 * frames and the encode loop that drains frameQueue into encoder and muxer. started and frameLatch
 * are volatile so a value written by one thread is seen by the other.
 */
package recording;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaMuxer;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import video.VideoFrame;

/**
 * One video recording: its settings, encoder and muxer, the frames waiting to be encoded and
 * the counts of encoded and dropped frames.
 */
public class RecordingSession {
    public int orientation;
    public int maxSize = 420;
    public int bitrate = 1000000;
    public int frameRate = 15;
    public int queueMaxSize = 3;
    public int preferredColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    public int colorFormat;
    public int width;
    public int height;
    public int outputWidth;
    public int outputHeight;
    public long maxDurationMs;
    public File outputFile;
    public MediaMuxer muxer;
    public MediaCodec encoder;
    public volatile boolean started;
    public final ConcurrentLinkedQueue<VideoFrame> frameQueue = new ConcurrentLinkedQueue<>();
    public volatile CountDownLatch frameLatch;
    public int encodedFrameCount;
    public int lostFrameCount;
    /** Counted down by the encode loop once the encoder and muxer are released. */
    public final CountDownLatch finished = new CountDownLatch(1);

    /** Stops taking frames and waits until the encode loop has written and closed the file. */
    public void finish() {
        started = false;
        // Read once into a local, so a latch swapped in by another thread between the null check
        // and countDown cannot turn up null.
        CountDownLatch latch = frameLatch;
        if (latch != null) {
            latch.countDown();
        }
        try {
            // finished counts down only once, so a session ends once; with no encode loop counting
            // it down this waits until interrupted, and an interrupt sets the thread's flag again
            // and returns early.
            finished.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
