/*
 * Records camera frames into an MPEG-4 file through a video/avc MediaCodec encoder and a
 * MediaMuxer. setFrameSize must run before startRecording, which copies frame size and orientation
 * into a new session, applies bitrate, frame rate and queue size overrides from the SDK config
 * JSON, opens the muxer, picks an AVC encoder and color format, then configures and starts it and
 * starts an EncodeLoop on the session. addFrame feeds frames into the session's bounded queue and
 * signals its latch. stopRecording finishes the session and gathers counters and file metadata
 * into a JSON object that getStats returns.
 */
package app.capture;

import ai.advance.event.EncodeLoop;
import dorsavan.CameraUtils;
import recording.RecordingSession;
import sdk.SdkConfig;
import tracking.TrackEvent;
import video.VideoFrame;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one RecordingSession at a time: startRecording creates it only when none exists
 * and clears it again when the encoder cannot be started, and stopRecording clears a started one.
 */
public class VideoRecorder {
    private RecordingSession session;

    /**
     * Stats from the most recent stopRecording of a started session; null until then and replaced
     * on each later stop.
     */
    private JSONObject statsJson;

    /**
     * Set only through setFrameSize; copied into the session by startRecording and reported by the
     * config event.
     */
    int frameWidth;
    int frameHeight;
    int orientation;

    /**
     * Builds a non-flushing event whose only parameter is the device model.
     */
    private static TrackEvent buildDeviceEvent() {
        TrackEvent event = new TrackEvent();
        event.name = String.valueOf(SdkConfig.decode("5EDdlN3X0FWby9mZfJ3bs92YfJXZkJ3bjVmcf9WZklmd5EDdlN3X0FWcy9mZfJ3cs92YfJXZkJ3cjVmcf9WZklmd"));
        HashMap<String, Object> data = new HashMap<>();
        data.put("label", Build.MODEL);
        event.params = data;
        event.flush = false;
        return event;
    }

    /**
     * Non-flushing event carrying a message; startRecording sends it with "2" each time the device
     * model appears in the color-format list.
     */
    private static TrackEvent buildErrorEvent(String message) {
        TrackEvent event = new TrackEvent();
        event.name = String.valueOf(SdkConfig.decode("nlmZu92YfJXZkJ3bjVmcf9WZklmdnlmZu92YfJXZkJ3cjVmcf9WZklmd"));
        HashMap<String, Object> data = new HashMap<>();
        data.put("message", message);
        event.params = data;
        event.flush = false;
        return event;
    }

    /**
     * Reads frameWidth and frameHeight at the moment it runs, so the event shows whatever
     * setFrameSize last stored then.
     */
    private TrackEvent buildConfigEvent(int bitrate, int frameRate, int queueMaxSize) {
        TrackEvent event = new TrackEvent();
        event.name = String.valueOf(SdkConfig.decode("==wZpZmbvN2XyVmdyV2cf9WZklmdxxwZpZmcvN2XyVmdyV2cf9WZklmd"));
        HashMap<String, Object> data = new HashMap<>();
        data.put(SdkConfig.decode("==QZ0FmU0lmYxxQZ0FmU0lmY"), bitrate);
        data.put(SdkConfig.decode("lRXYSVWbhJnZlRXYSVWchJnZ"), frameRate);
        data.put(SdkConfig.decode("lpXaThXYNVWdlVXUlR2bj5WZlpXcThXYNVWdlVXUlR2cj5WZ"), queueMaxSize);
        data.put(SdkConfig.decode("==Aa0RWaX9WZklmdxxAc0RWcX9WZklmd"), frameWidth);
        data.put(SdkConfig.decode("=QHanlWZI9WZklmdxQHcnlWZI9WZklmd"), frameHeight);
        event.params = data;
        event.flush = false;
        return event;
    }

    public static TrackEvent getDeviceEvent() {
        return buildDeviceEvent();
    }

    /**
     * Returns false and changes nothing while a session already exists. Otherwise returns true
     * only when an AVC encoder was found and started; failures to create the muxer or the encoder,
     * or a missing encoder, clear the session and return false.
     */
    public boolean startRecording(String path) throws JSONException {
        if (session == null) {
            session = new RecordingSession();
            
            session.orientation = orientation;

            int v = RuntimeState.getConfig().videoWidth;
            if (v > 0) {
                // Clamps a positive configured video width to at most 600 as the short-side limit,
                // so 720 becomes 600 and 480 stays; zero or negative keeps the session default.
                session.maxSize = Math.min(Math.max(v, 1), 600);
            }
    
            // 更新配置
            String configStr = SdkConfig.getConfigJson();
            if (CameraUtils.isJsonObject(configStr))
            {
                JSONObject configJson = new JSONObject(configStr);
                
                // 码率
                int bitrate = configJson.optInt(SdkConfig.decode("==QZ0FmU0lmYxxQZ0FmU0lmY"));
                // optInt gives 0 for a missing or non-numeric key, so 0 here and in the two checks
                // below keeps the session default.
                if (bitrate != 0)
                    session.bitrate = bitrate;

                // 帧率
                int frameRate = configJson.optInt(SdkConfig.decode("lRXYSVWbhJnZlRXYSVWchJnZ"));
                if (frameRate != 0)
                    session.frameRate = frameRate;

                // 队列大小 
                int queueMaxSize = configJson.optInt(SdkConfig.decode("lpXaThXYNVWdlVXUlR2bj5WZlpXcThXYNVWdlVXUlR2cj5WZ"));
                if (queueMaxSize != 0)
                    session.queueMaxSize = queueMaxSize;
                // The event reports the raw config values, including zeros that were not applied.
                EventTracker.getInstance().track(() -> {
                    return buildConfigEvent(bitrate, frameRate, queueMaxSize);
                });

                // 需要使用YUV420Planar的机型
                JSONArray colorformats = configJson.optJSONArray(SdkConfig.decode("==AdzlGTsVGZv1UZjlmdlRUOxI3bs92YxxAdzlGTsVGZv1UZjlmdlRUOxI3cs92Y"));
                // Only an exact match of the device model counts; each matching entry sets the
                // YUV420Planar preference and tracks an event.
                if (colorformats != null) {
                    for (int i = 0; i < colorformats.length(); ++i) {
                        if (Build.MODEL.equals(colorformats.getString(i))) {
                            session.preferredColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                            EventTracker.getInstance().track(() -> buildErrorEvent("2"));
                        }
                    }
                }
            }
            
            final File outputFile = new File(path);
            int width = frameWidth;
            int height = frameHeight;
            session.width = width;
            session.height = height;
            // getMaxDurationSeconds maps 0 to 600, so the default limit is 600000 ms.
            session.maxDurationMs = getMaxDurationSeconds() * 1000;
            session.outputFile = outputFile;
            // An existing file at the path is deleted so the muxer starts from a fresh file.
            if (outputFile.exists()) {
                session.outputFile.delete();
            }
            try {
                session.muxer = new MediaMuxer(session.outputFile.getCanonicalPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                session.muxer.setOrientationHint(session.orientation);
            } catch (Exception e) {
                SdkConfig.reportFile(outputFile.getName());
                // Nothing was started: the session is cleared so a later start can try again.
                session = null;
                return false;
            }

            // 查找支持H.264的编码器
            MediaCodecInfo codecInfo = null;
            int codecCount = MediaCodecList.getCodecCount();
            // The loop condition ends the outer scan once codecInfo is set; the inner break only
            // ends the scan of one codec's types, so the first listed AVC encoder wins.
            for (int i = 0; i < codecCount && codecInfo == null; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if (info.isEncoder()) {
                    for (String type : info.getSupportedTypes()) {
                        if (type.equalsIgnoreCase("video/avc")) {
                            codecInfo = info;
                            break;
                        }
                    }
                }
            }

            // Without an AVC encoder the muxer is released, the session cleared and false returned.
            if (codecInfo != null) {
                // 优先使用指定的颜色格式，否则取第一个支持的YUV420格式
                int colorFormat = 0;
                int preferred = session.preferredColorFormat;
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
                // The preferred format is used only if this encoder lists it among its color
                // formats.
                if (preferred != 0) {
                    for (int format : capabilities.colorFormats) {
                        if (format == preferred) {
                            colorFormat = preferred;
                            break;
                        }
                    }
                }
                // The fallback takes the first of the encoder's formats, in the encoder's own
                // order, that is one of three YUV420 layouts; when none matches, colorFormat stays
                // 0 and that value is passed to configure.
                if (colorFormat == 0) {
                    for (int format : capabilities.colorFormats) {
                        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                                || format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar
                                || format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                            colorFormat = format;
                            break;
                        }
                    }
                }
                session.colorFormat = colorFormat;

                try {
                    session.encoder = MediaCodec.createByCodecName(codecInfo.getName());
                } catch (Exception e) {
                    SdkConfig.reportFile(outputFile.getName());
                    session.muxer.release();
                    session = null;
                    return false;
                }

                // 短边超过上限时按比例缩小，宽高取偶数
                int minSide = Math.min(width, height);
                int maxSize = session.maxSize;
                // Scales both sides by one factor so the short side equals maxSize, then clears
                // the low bit for even sizes; 1250x1000 with maxSize 500 gives scale 0.5, 625x500,
                // then 624x500.
                if (minSide > maxSize) {
                    float scale = (float) maxSize / minSide;
                    session.outputWidth = (int) (width * scale) & ~1;
                    session.outputHeight = (int) (height * scale) & ~1;
                } else {
                    session.outputWidth = width;
                    session.outputHeight = height;
                }

                MediaFormat format = MediaFormat.createVideoFormat("video/avc", session.outputWidth, session.outputHeight);
                format.setInteger("bitrate", session.bitrate);
                format.setInteger("frame-rate", session.frameRate);
                format.setInteger("color-format", session.colorFormat);
                // An i-frame interval of 1 asks the encoder for a key frame about every second.
                format.setInteger("i-frame-interval", 1);
                session.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                session.encoder.start();
                // started is set only after the encoder runs, and addFrame queues nothing until it
                // is true.
                session.started = true;
                new EncodeLoop(session).start();
            } else {
                session.muxer.release();
                session = null;
            }

            // The file name is reported on every path that returns after the muxer attempt,
            // whether or not an encoder started.
            SdkConfig.reportFile(outputFile.getName());
            return codecInfo != null;
        }
        return false;
    }

    /**
     * Works on one read of the session, so the whole call uses the same session. When the queue
     * already holds queueMaxSize frames the oldest is dropped first; with a limit of 3 and A, B, C
     * queued, adding D leaves B, C, D and raises lostFrameCount by one.
     */
    public void addFrame(VideoFrame frame) {
        RecordingSession current = session;
        if (current != null && current.started) {
            System.currentTimeMillis();
            // 队列已满时丢弃最旧的帧
            if (current.frameQueue.size() >= current.queueMaxSize) {
                current.frameQueue.poll();
                current.lostFrameCount++;
            }
            current.frameQueue.add(frame);
            // A latch that is set and not yet at zero is counted down once per added frame.
            CountDownLatch latch = current.frameLatch;
            if (latch != null && latch.getCount() > 0L) {
                current.frameLatch.countDown();
            }
        }
    }

    /**
     * Only a started session is finished; stats are gathered after finish so counters and the file
     * reflect the ended recording. Each putOpt sits in its own try, so one failing entry drops
     * only itself.
     */
    public void stopRecording() {
        if (session != null && session.started) {
            session.finish();

            JSONObject stats = new JSONObject();
            JSONObject config = new JSONObject();
            try {
                config.putOpt("encode_frame_count", session.encodedFrameCount);
            } catch (Exception e) {}
            try {
                config.putOpt("lost_model_frame_count", session.lostFrameCount);
            } catch (Exception e) {}
            try {
                config.putOpt("encode_queue_max_size", session.queueMaxSize);
            } catch (Exception e) {}

            JSONObject metaData = new JSONObject();
            File outputFile = session.outputFile;
            // File metadata is gathered only when the output file exists; a 5242880-byte file is
            // recorded as length 5.0.
            if (outputFile != null && outputFile.exists()) {
                // 文件大小，单位MB
                Float length = session.outputFile.length() / 1024.0F / 1024.0F;
                try {
                    metaData.putOpt("length", length);
                } catch (Exception e) {}
                // MediaMetadataRetriever is AutoCloseable only from API 29, as the
                // try-with-resources needs; below that the whole meta_data object, including
                // length, is left out of the stats.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                        retriever.setDataSource(session.outputFile.getPath());
                        String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A missing width or height shows up as the text null, e.g. "null*null".
                        String size = videoWidth + "*" + videoHeight;
                        try {
                            metaData.putOpt("size", size);
                        } catch (Exception e) {}
                        try {
                            metaData.putOpt("duration", duration);
                        } catch (Exception e) {}
                        String frameCount = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
                        try {
                            metaData.putOpt("frame_count", frameCount);
                        } catch (Exception e) {}
                    } catch (Throwable e) {}
                    try {
                        stats.putOpt("meta_data", metaData);
                    } catch (Exception e) {}
                }
            }
            try {
                stats.putOpt("config", config);
            } catch (Exception e) {}

            // The session is cleared only after the stats are stored, and from then on
            // startRecording can create a new one.
            statsJson = stats;
            session = null;
        }
    }

    public JSONObject getStats() {
        return statsJson;
    }

    /**
     * -1 when no session exists; otherwise the chosen format, which is 0 when no YUV420 layout was
     * found.
     */
    public int getColorFormat() {
        if (session == null)
            return -1;

        return session.colorFormat;
    }
    public void setFrameSize(int width, int height, int orientation) {
        frameWidth = width;
        frameHeight = height;
        this.orientation = orientation;
    }

    /**
     * Configured limit in seconds; 0 means 600, and any other value is returned unchanged.
     */
    public int getMaxDurationSeconds() {
        int duration = RuntimeState.getConfig().maxRecordVideoSeconds;
        
        if (duration == 0) {
            return 600;
        }
        
        return duration;
    }

    /**
     * True when a positive recording limit is configured or the upload-video feature flag is
     * enabled.
     */
    public boolean canUploadVideo() {
        return RuntimeState.getConfig()
            .maxRecordVideoSeconds > 0 || SdkConfig.isFeatureEnabled(MessageType.UPLOAD_VIDEO.name());
    }

    /**
     * Needs both a session and the started flag that startRecording sets after the encoder starts.
     */
    public boolean isRecording() {
        return session != null && session.started;
    }

}
