/*
 * Tracks capture telemetry and uploads captured data in the background. trackAndUpload is the
 * entry point: outside on-premise mode it tracks one event for the context, then, depending on two
 * config flags, queues an image task and a video task on a shared thread pool. The image task
 * sends config-supplied text, and the video task sends the encrypted cache file, which
 * readCacheFile deletes once read unless retention is set. Each task tracks a started event before
 * its request and a finished event after parsing the reply, using the nested static factories; any
 * exception ends a task silently.
 */
package app.capture;

import sdk.SdkConfig;

import aai.liveness.http.entity.ResultEntity;

import android.content.Context;
import android.util.Pair;

import dorsavan.CameraUtils;
import tracking.TrackEvent;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles event tracking and the upload of captured data.
 */
public class TrackingUploader {

    /**
     * A cached pool creates threads on demand and reuses idle ones, so the image and video uploads
     * can run at the same time.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Holds only static members, so it is never instantiated.
     */
    private TrackingUploader() {}

    /**
     * Build the tracking event for the given context.
     */
    private static TrackEvent buildEvent(Context context) {
        // String.valueOf gives the text "null" rather than a null name if decode returns null.
        String name = String.valueOf(SdkConfig.decode("=QWZ0JXY0N3XkF2bsBXdfNXZslmZfdmbpt2YhJHdxQWZ0JXY0N3XkF2csBXdfNXZslmZfdmcpt2YhJHd"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("label", SdkConfig.getLabel());
        params.put(SdkConfig.decode("zR3cphXZfV2Zh1Wafdmbpt2YhJHdzR3cphXZfV2Zh1Wcfdmcpt2YhJHd"), SdkConfig.isImageUploadEnabled());
        // Checked before any upload runs, so it reports whether the cache file is still on disk at
        // the time the event is built.
        params.put(SdkConfig.decode("zR3cphXZf9WZklmdfdmbpt2YhJHdzR3cphXZf9WZklmdfdmcpt2YhJHd"), cacheFileExists(context));
        TrackEvent event = new TrackEvent();
        event.name = name;
        event.params = params;
        // Unlike the upload events, this one is built with flush false.
        event.flush = false;
        return event;
    }

    /** Read the raw cache-file bytes and delete the file unless it is to be retained. */
    public static byte[] readCacheFile(Context context) {
        String fileName = SdkConfig.getVideoFileName();
        byte[] bytes = null;
        // With a null context or no configured file name, nothing is read and null is returned.
        if (context != null && fileName != null) {
            File file = new File(context.getFilesDir() + File.separator + fileName);
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // The buffer is sized from available() and filled by a single read call.
                    bytes = new byte[fis.available()];
                    fis.read(bytes);
                    fis.close();
                } catch (Exception e) {
                    // ignore read errors
                }
                // Runs whether or not the read succeeded, so a file is removed even when its bytes
                // could not be read; a positive cacheRetention keeps it for a later call.
                try {
                    boolean keep = RuntimeState.getInstance().cacheRetention > 0;
                    if (!keep) {
                        file.delete();
                    }
                } catch (Exception e) {
                    // ignore delete errors
                }
            }
        }
        // Null when there is no context, no file name, no file, or when the read failed before the
        // buffer was made.
        return bytes;
    }

    /** Return true if the result cache file exists on disk. */
    public static boolean cacheFileExists(Context context) {
        // Uses the same path as readCacheFile; any exception is reported as false.
        try {
            String fileName = SdkConfig.getVideoFileName();
            if (context != null && fileName != null) {
                File file = new File(context.getFilesDir() + File.separator + fileName);
                return file.exists();
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /** Create the tracking event for the given context. */
    public static TrackEvent createEvent(Context context) {
        return buildEvent(context);
    }

    /**
     * Dispatch tracking and upload work to the background executor.
     */
    public static void trackAndUpload(final Context context, final tracking.TelemetrySession callback) {
        // In on-premise mode neither the tracking event nor either upload happens.
        if (!SdkConfig.isOnPremiseMode()) {
            // This event is handed to EventTracker on the calling thread, before either upload
            // task is queued.
            EventTracker.getInstance().track(new TaskSupplier(2, context));
            if (SdkConfig.isImageUploadEnabled()) {
                executor.submit(new ImageUploadTask(callback));
            }
            // The two checks are independent, so zero, one or both tasks may be submitted.
            if (SdkConfig.isFeatureEnabled(MessageType.UPLOAD_VIDEO.name())) {
                executor.submit(new VideoUploadTask(context, callback));
            }
        }
    }

    /**
     * Uploads the tracking images and tracks the result.
     */
    static class ImageUploadTask implements Runnable {
        final tracking.TelemetrySession callback;

        public ImageUploadTask(tracking.TelemetrySession callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The started event is tracked before the request, so a failed send, a null body or a
            // failed cast leaves a started event with no finished one.
            try {
                String imageText = SdkConfig.getImageText();
                if (imageText != null) {
                    EventTracker.getInstance().track(new StringSupplier(imageText, 0), callback);
                    // response.second is reported later as the request cost in milliseconds.
                    Pair<http.HttpResult, Integer> response = DetectionRunner.send(Endpoint.EVENT_TRACKING_UPLOAD_IMAGE, imageText, callback);
                    ResultEntity entity = (ResultEntity) CameraUtils.parseResultEntity(response.first.responseBody);
                    EventTracker.getInstance().track(new ResultEntitySupplier(entity, imageText, response), callback);
                }
            } catch (Exception e) {
                // ignore upload errors
            }
        }

        private static TrackEvent makeStartedEvent(String imageText) {
            String name = String.valueOf(TrackEventName.tracking_images_upload_started);
            HashMap<String, Object> params = new HashMap<>();
            // byte_count here is imageText.length(), the count of UTF-16 chars in the text.
            params.put("byte_count", (long) imageText.length());
            TrackEvent event = new TrackEvent();
            event.name = name;
            event.params = params;
            event.flush = true;
            return event;
        }

        private static TrackEvent makeFinishedEvent(ResultEntity entity, String imageText, Pair<http.HttpResult, Integer> response) {
            String name = String.valueOf(TrackEventName.tracking_images_upload_finished);
            HashMap<String, Object> params = new HashMap<>();
            // The code is "SUCCESS" when the server reports success, and the server's message
            // otherwise.
            params.put("code", entity.success ? "SUCCESS" : entity.message);
            params.put("byte_count", (long) imageText.length());
            params.put("cost_in_milli_seconds", response.second);
            TrackEvent event = new TrackEvent();
            event.name = name;
            event.params = params;
            event.flush = true;
            return event;
        }

        public static TrackEvent createFinishedEvent(ResultEntity entity, String imageText, Pair<http.HttpResult, Integer> response) {
            return makeFinishedEvent(entity, imageText, response);
        }

        public static TrackEvent createStartedEvent(String imageText) {
            return makeStartedEvent(imageText);
        }
    }

    /**
     * Uploads the cached video file and tracks the result.
     */
    static class VideoUploadTask implements Runnable {
        final Context context;
        final tracking.TelemetrySession callback;

        public VideoUploadTask(Context context, tracking.TelemetrySession callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // This read may delete the cache file, so a second run finds no file and uploads
                // nothing.
                byte[] videoBytes = readCacheFile(context);
                if (videoBytes != null) {
                    EventTracker.getInstance().track(new ByteSupplier(0, videoBytes), callback);
                    // The second argument carries the capture error code as text only when
                    // CaptureResult reports a failure.
                    byte[] encrypted = SdkConfig.encryptPayload(videoBytes, CaptureResult.isSuccess() ? "" : String.valueOf(CaptureResult.getErrorCode()), "YOUR_PAYLOAD_KEY");
                    // If encryption yields null, the started event has been tracked but no request
                    // is sent and no finished event follows.
                    if (encrypted != null) {
                        Pair<http.HttpResult, Integer> response = DetectionRunner.send(Endpoint.UPLOAD_VIDEO, encrypted, callback);
                        ResultEntity entity = (ResultEntity) CameraUtils.parseResultEntity(response.first.responseBody);
                        EventTracker.getInstance().track(new ResultEntitySupplier(entity, response, videoBytes), callback);
                    }
                }
            } catch (Exception e) {
                // ignore upload errors
            }
        }

        private static TrackEvent makeStartedEvent(byte[] videoBytes) {
            String name = String.valueOf(TrackEventName.video_upload_started);
            HashMap<String, Object> params = new HashMap<>();
            // byte_count is the length of the raw file bytes, not of the encrypted payload that is
            // sent.
            params.put("byte_count", (long) videoBytes.length);
            TrackEvent event = new TrackEvent();
            event.name = name;
            event.params = params;
            event.flush = true;
            return event;
        }

        private static TrackEvent makeFinishedEvent(ResultEntity entity, Pair<http.HttpResult, Integer> response, byte[] videoBytes) {
            String name = String.valueOf(TrackEventName.video_upload_finished);
            HashMap<String, Object> params = new HashMap<>();
            // Same code rule as the image upload: "SUCCESS" on success, otherwise the server's
            // message.
            params.put("code", entity.success ? "SUCCESS" : entity.message);
            params.put("cost_in_milli_seconds", response.second);
            params.put("byte_count", (long) videoBytes.length);
            TrackEvent event = new TrackEvent();
            event.name = name;
            event.params = params;
            event.flush = true;
            return event;
        }

        public static TrackEvent createStartedEvent(byte[] videoBytes) {
            return makeStartedEvent(videoBytes);
        }

        public static TrackEvent createFinishedEvent(ResultEntity entity, Pair<http.HttpResult, Integer> response, byte[] videoBytes) {
            return makeFinishedEvent(entity, response, videoBytes);
        }
    }
}
