/*
 * Records session video through LivenessCameraTask and VideoRecorder against a Robolectric AVC
 * encoder. Before each test an encoder is registered that offers flexible and semi-planar YUV
 * input and copies each input buffer to its output. Because of that copy, the video file's size is
 * the encoded frame count times one converted frame. FlowContext options are static, so they are
 * reset after each test.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.Camera;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;

import flow.FlowOptions;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import sdk.SdkConfig;

/** The session video, recorded from the camera frames when the options ask for it. */
@RunWith(RobolectricTestRunner.class)
public class SessionVideoTest {
    /**
     * Keyed started, notStarted or finished; a repeated callback replaces the earlier info.
     */
    private final Map<String, JSONObject> calls = new ConcurrentHashMap<>();
    private final RecordingListener callback = new RecordingListener() {
        @Override
        public void onRecordingStarted(boolean started, JSONObject info) {
            calls.put(started ? "started" : "notStarted", info);
        }

        @Override
        public void onRecordingFinished(JSONObject info) {
            calls.put("finished", info);
        }
    };

    @Before
    public void addAvcEncoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720)).setIsEncoder(true)
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible,
                                CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        // An encoder whose buffers hold a whole 560x420 frame; it passes the frame on as its output.
        ShadowMediaCodec.addEncoder("avc.encoder", new ShadowMediaCodec.CodecConfig(560 * 420 * 3 / 2, 560 * 420 * 3 / 2,
                (in, out) -> out.put(in)));
    }

    @After
    public void resetOptions() {
        FlowContext.setOptions(new FlowOptions());
    }

    @Test
    public void framesAreEncodedIntoTheVideoFileAndCounted() throws Exception {
        FlowOptions options = new FlowOptions();
        // A recording limit of 5 seconds in the options this test uses.
        options.maxRecordVideoSeconds = 5;
        FlowContext.setOptions(options);
        Application app = RuntimeEnvironment.getApplication();
        LivenessCameraTask task = new LivenessCameraTask(app, callback);

        // For a 640x480 preview with rotation 270 the started info reports 90, and semi-planar is
        // the colour format chosen although flexible is listed first.
        task.processPreviewFrame(Camera.open().new Size(640, 480), true, 270);
        JSONObject started = calls.get("started");
        assertEquals(90, started.getInt("=42bpRXY09mcx42cpRXY09mc"));
        assertEquals(CodecCapabilities.COLOR_FormatYUV420SemiPlanar, started.getInt("=QXYtJ3bGJ3bs92YxQXYtJ3cGJ3cs92Y"));
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Twelve frames filled with i * 20, with a 60 ms pause after frames 0, 4 and 8; encoded
        // plus lost frames may not exceed 12.
        for (int i = 0; i < 12; i++) {
            Arrays.fill(frame, (byte) (i * 20));
            // Cloned because the same array is refilled in the next round.
            task.submitFrameData(frame.clone());
            if (i % 4 == 0) {
                Thread.sleep(60);
            }
        }
        // Stopping first, so the stats and the file are complete when they are read.
        task.stop();

        JSONObject stats = calls.get("finished").getJSONObject("config");
        int encoded = stats.getInt("encode_frame_count");
        int lost = stats.getInt("lost_model_frame_count");
        assertTrue(stats.toString(), encoded > 0 && encoded + lost <= 12);
        File video = new File(app.getFilesDir(), SdkConfig.getVideoFileName());
        // 640x480 is scaled to a short side of 420; each sample is one whole converted frame.
        assertEquals(encoded * 560 * 420 * 3 / 2, video.length());
        // The recorder's own stats after stop must match those given to onRecordingFinished.
        assertEquals(stats.toString(), task.recorder.getStats().getJSONObject("config").toString());
    }

    @Test
    public void aStartThatFailsLeavesNoSessionBehind() throws Exception {
        VideoRecorder recorder = new VideoRecorder();
        // A 640x480 frame with rotation 0.
        recorder.setFrameSize(640, 480, 0);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The directory does not exist, so the start fails, and the valid path after it must still
        // start a new recording.
        assertFalse(recorder.startRecording(new File(dir, "missing/video.mp4").getPath()));
        assertTrue(recorder.startRecording(new File(dir, "video.mp4").getPath()));
        recorder.stopRecording();
    }
}
