/*
 * Runs on its own thread and turns the RecordingSession's queued NV21 frames into an encoded track
 * in the session's muxer. Each pass polls the frame queue, converts the frame to the output size
 * and colour layout, queues it to the encoder and drains whatever output is ready. The loop stops
 * when the session has stopped and its queue is empty, or when a frame lies past maxDurationMs. It
 * then queues end of stream, drains until the encoder signals it, releases the encoder and the
 * muxer, and counts down session.finished so a waiter can proceed.
 */
package ai.advance.event;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import recording.RecordingSession;
import video.VideoFrame;

/**
 * Encodes the session's queued frames until the session stops and its queue is empty, or its
 * maximum duration has passed, then ends the stream and closes the encoder and the muxer.
 */
public class EncodeLoop extends Thread {
    private final RecordingSession session;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * Muxer track index; it stays -1 until the encoder reports its output format, and until then
     * no sample is written and the muxer is not stopped.
     */
    private int track = -1;
    /**
     * Timestamp of the first encoded frame; every presentation time and the duration limit are
     * measured from it.
     */
    private long firstTimestamp = -1;

    public EncodeLoop(RecordingSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // A fresh latch is set before each poll; the wait below blocks on it for at most
                // 100 ms before polling again.
                session.frameLatch = new CountDownLatch(1);
                VideoFrame frame = session.frameQueue.poll();
                if (frame == null) {
                    // Frames queued before the stop are still encoded.
                    if (!session.started) {
                        break;
                    }
                    session.frameLatch.await(100, TimeUnit.MILLISECONDS);
                    continue;
                }
                if (firstTimestamp < 0) {
                    firstTimestamp = frame.timestamp;
                }
                // Frames are measured in milliseconds from the first one: with maxDurationMs 10000
                // and a first frame at 1000, a frame at 11001 ends the loop and is not encoded.
                if (frame.timestamp - firstTimestamp > session.maxDurationMs) {
                    break;
                }
                // The encoder takes microseconds, hence the factor of 1000: a frame 500 ms after
                // the first is presented at 500000.
                queue(convert(frame.data), (frame.timestamp - firstTimestamp) * 1000, 0);
                // Without end of stream, draining returns as soon as no output is ready, so
                // encoding doesn't hold up the queue.
                drain(false);
            }
            // Queues an empty buffer flagged as end of stream, then drains until the encoder's
            // end-of-stream output arrives.
            queue(new byte[0], 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        } catch (Exception ignored) {
            // An encoder failure ends the recording with what was written.
        } finally {
            release();
            session.finished.countDown();
        }
    }

    /**
     * Waits up to 10 ms for an input buffer, and when none frees, the data is not queued. Data
     * longer than the buffer is cut to what fits.
     */
    private void queue(byte[] data, long presentationUs, int flags) {
        int index = session.encoder.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = session.encoder.getInputBuffer(index);
            input.clear();
            int size = Math.min(data.length, input.remaining());
            input.put(data, 0, size);
            session.encoder.queueInputBuffer(index, 0, size, presentationUs, flags);
        }
    }

    private void drain(boolean endOfStream) {
        // tries counts only empty dequeues while the stream is ending: at most 50 of them, each
        // waiting up to 10 ms.
        for (int tries = 0; tries < 50; ) {
            int index = session.encoder.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer can only start once the encoder's output format is known, so the track
                // is added and the muxer started here.
                track = session.muxer.addTrack(session.encoder.getOutputFormat());
                session.muxer.start();
            } else if (index >= 0) {
                // Codec config buffers are skipped because the output format given to addTrack
                // already carries that data; empty buffers and output that arrives before the
                // track exists are released unwritten.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    session.muxer.writeSampleData(track, session.encoder.getOutputBuffer(index), info);
                    session.encodedFrameCount++;
                }
                // Every dequeued output buffer is given back, whether it was written or not.
                session.encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!endOfStream) {
                return;
            } else {
                tries++;
            }
        }
    }

    /** Scales an NV21 frame to the output size, in the encoder's planar or semi-planar layout. */
    private byte[] convert(byte[] nv21) {
        int w = session.width, h = session.height, ow = session.outputWidth, oh = session.outputHeight;
        // The output holds one luma byte per pixel plus chroma at a quarter of that per plane:
        // 320x240 gives 76800 + 38400 = 115200 bytes.
        byte[] out = new byte[ow * oh * 3 / 2];
        boolean planar = session.colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        int quarter = ow * oh / 4;
        for (int y = 0; y < oh; y++) {
            // Nearest-neighbour sampling: with 480 source rows and 240 output rows, output row y
            // reads source row 2y.
            int sy = y * h / oh;
            for (int x = 0; x < ow; x++) {
                int sx = x * w / ow;
                out[y * ow + x] = nv21[sy * w + sx];
                // Chroma is taken once per 2x2 output block, at its top-left pixel.
                if ((x & 1) == 0 && (y & 1) == 0) {
                    // NV21 keeps V then U interleaved after the luma plane, one pair per 2x2
                    // source block; (sx / 2) * 2 is the even column of that pair.
                    int src = w * h + (sy / 2) * w + (sx / 2) * 2;
                    int c = (y / 2) * (ow / 2) + x / 2;
                    // Planar output writes all U values and then all V values, while semi-planar
                    // output writes U,V pairs; in both, U comes first.
                    if (planar) {
                        out[ow * oh + c] = nv21[src + 1];
                        out[ow * oh + quarter + c] = nv21[src];
                    } else {
                        out[ow * oh + c * 2] = nv21[src + 1];
                        out[ow * oh + c * 2 + 1] = nv21[src];
                    }
                }
            }
        }
        return out;
    }

    /**
     * Each release step is wrapped separately, so a failing encoder still lets the muxer be
     * released.
     */
    private void release() {
        try {
            session.encoder.stop();
            session.encoder.release();
        } catch (Exception ignored) {
        }
        try {
            // MediaMuxer.stop throws if start was never called, so the muxer is stopped only once
            // a track was added; release runs either way.
            if (track >= 0) {
                session.muxer.stop();
            }
            session.muxer.release();
        } catch (Exception ignored) {
        }
    }
}
