/*
 * Holds four untyped slots and reads them differently in each interface method, so an instance
 * serves only the role its constructor laid out: building a tracking event, opening a camera
 * capture session, removing a back-camera view, or listing video track candidates. Opening a
 * session takes two steps. apply registers the session with its repository, wraps the device and
 * builds a second helper, which is handed to FutureAdapter.getFuture as the resolver. That
 * helper's resolve swaps the configured surfaces and stores the completer before asking the device
 * to create the session. The casts in each method must match the slot order used at construction,
 * or a ClassCastException follows.
 */
package app.views;

import adapter.FutureAdapter;

import sdk.SdkConfig;
import app.capture.CaptureResult;
import app.capture.LivenessSession;
import app.core.DeviceWrapper;
import app.core.ValueHolder;

import android.graphics.Point;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.text.TextUtils;

import checks.StateChecks;

import collect.FileEvent;
import collect.ItemList;
import collect.ItemListBuilder;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.FutureCompleter;
import concurrent.FutureResolver;

import config.TypedConstant;

import device.DeviceImpl;

import errors.CaptureException;

import futures.FutureFunction;
import futures.FutureUtils;
import futures.ImmediateFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CancellationException;

import legacy.ViewAction;

import media.FormatGroup;
import media.StreamFormat;

import selection.SelectionParameters;
import selection.TrackInfoFactory;
import selection.VideoTrackCandidate;

import session.CallbackHandler;
import session.LoaderTask;

import shared.SupportUtils;

import surface.SharedSurface;
import surface.SurfaceSink;

import tracking.TrackEvent;
import tracking.EventProvider;

import util.Utils;

public final class CaptureSessionHelper implements EventProvider, ViewAction, FutureResolver, FutureFunction, TrackInfoFactory {
    /**
     * Four slots whose meaning depends on the constructor used; each interface method casts them
     * back to the types that constructor stored.
     */
    public final Object owner;
    public final Object session;
    public final Object state;
    public final Object callback;

    /**
     * Layout for perform(): owner is the flow view, session the back-camera view, state the label,
     * callback the removal runnable.
     */
    public CaptureSessionHelper(LivenessFlowView flowView, LargestSizeCameraView backView, String label, Runnable onRemoved) {
        owner = flowView;
        this.session = backView;
        this.state = label;
        this.callback = onRemoved;
    }

    // Describes this result as a tracking event.
    @Override
    public TrackEvent buildEvent() {
        // All four slots must hold strings or null, which only the four-Object constructor allows.
        String resultId = (String) this.state;
        String descriptor = (String) this.owner;
        String details = (String) this.session;
        String code = (String) this.callback;
        String eventName = String.valueOf(SdkConfig.decode("==wbm5Waf52bpN3clN3XlJHcxxwcm5Wcf52cpN3clN3XlJHc"));
        // TextUtils.isEmpty treats null as empty, so a null result id picks the first encoded
        // label.
        String label = SdkConfig.decode(TextUtils.isEmpty(resultId) ? "=42bpN3clN3XlJHcf9mbx42cpN3clN3XlJHcf9mc" : "u9WazNXZz9VZyB3XzFGau9WczNXZz9VZyB3XzFGc");
        // With an empty or null result id the code is dropped. Otherwise CaptureResult.isSuccess()
        // replaces it with "SUCCESS", and when that check is false the string from the callback
        // slot is kept.
        if (TextUtils.isEmpty(resultId)) {
            code = null;
        }
        else if (CaptureResult.isSuccess()) {
            code = "SUCCESS";
        }

        // HashMap accepts null values, so a null result id, descriptor, details or code is still
        // stored under its key.
        HashMap<String, Object> params = new HashMap<>();
        params.put(SdkConfig.decode("=QWaf52bpN3clN3XlJHcxQWcf52cpN3clN3XlJHc"), resultId);
        params.put(SdkConfig.decode("kl2XzNXZuVmdpx2XlJHckl2XzNXZuVmdpx2XlJHc"), descriptor);
        params.put(SdkConfig.decode("==AZp9VZyVHdh52ZpN3XlJHcxxAZp9VZyVHdh52ZpN3XlJHc"), details);
        params.put("label", label);
        params.put("code", code);
        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = params;
        event.flush = false;
        return event;
    }

    // Takes over the output surfaces and creates the capture session.
    @Override
    public Object resolve(FutureCompleter completer) throws SurfaceSink, CaptureException {
        CallbackHandler captureSession = (CallbackHandler) this.state;
        List outputs = (List) this.owner;
        DeviceWrapper deviceWrapper = (DeviceWrapper) this.session;
        TypedConstant sessionConfig = (TypedConstant) this.callback;
        // Releasing old surfaces, acquiring new ones and storing the completer all run under
        // captureSession.lock. The nested blocks re-enter the same monitor, which Java allows.
        synchronized (captureSession.lock) {
            synchronized (captureSession.lock) {
                synchronized (captureSession.lock) {
                    // Surfaces from an earlier open are released and the field is cleared first.
                    // If acquiring below fails, configuredSurfaces stays null rather than pointing
                    // at released surfaces.
                    List configured = captureSession.configuredSurfaces;
                    if (configured != null) {
                        for (SharedSurface surface : (List<SharedSurface>) configured) {
                            surface.release();
                        }
                        captureSession.configuredSurfaces = null;
                    }
                }
                // The do-while reads index 0 before checking the bound, so it depends on this
                // emptiness guard.
                if (!outputs.isEmpty()) {
                    int index = 0;
                    try {
                        do {
                            ((SharedSurface) outputs.get(index)).acquire();
                            index++;
                        } while (index < outputs.size());
                    } catch (SurfaceSink e) {
                        // release the surfaces acquired before the failure
                        for (int previous = index - 1; previous >= 0; previous--) {
                            ((SharedSurface) outputs.get(previous)).release();
                        }
                        // With three outputs where acquire throws at index 2, surfaces 1 and 0
                        // have been released above before the SurfaceSink propagates. In that case
                        // configuredSurfaces stays null and the completer is not stored.
                        throw e;
                    }
                }
                // The caller's list reference itself is kept, so these are the surfaces that the
                // next resolve will release.
                captureSession.configuredSurfaces = outputs;
            }
            // openCompleter is set here and not cleared in this method, so a second resolve on the
            // same CallbackHandler fails this check.
            StateChecks.checkState("The openCaptureSessionCompleter can only set once!", captureSession.openCompleter == null);
            captureSession.openCompleter = completer;
            ((DeviceImpl) deviceWrapper.impl).createCaptureSession(sessionConfig);
            // The returned string only names the operation. Anything about the session itself goes
            // through the stored completer and the device call.
            return "openCaptureSession[session=" + captureSession + "]";
        }
    }

    // Registers this session and opens it on the given camera device.
    @Override
    public ListenableFuture apply(Object result) {
        ListenableFuture future;
        // The slots follow the four-Object constructor: state is the session, owner the camera
        // device, session the config and callback the output list.
        CallbackHandler captureSession = (CallbackHandler) this.state;
        CameraDevice device = (CameraDevice) this.owner;
        TypedConstant sessionConfig = (TypedConstant) this.session;
        List outputs = (List) this.callback;
        List surfaces = (List) result;
        // With the close quirk on, every session returned by the repository's snapshot gets
        // closeEarly before this one starts opening.
        if (captureSession.closeQuirk.enabled) {
            ArrayList sessions = captureSession.repository.snapshot();
            int size = sessions.size();
            for (int index = 0; index < size; ++index) {
                ((CallbackHandler) sessions.get(index)).closeEarly();
            }
        }

        captureSession.debugLog("start openCaptureSession");
        // The disabled check and the registration run under the session lock. A disabled opener
        // returns an immediate future carrying a CancellationException and never touches the
        // device.
        synchronized (captureSession.lock) {
            if (captureSession.openerDisabled) {
                future = new ImmediateFuture(1, new CancellationException("Opener is disabled"));
            }
            else {
                LoaderTask repository = captureSession.repository;
                // The repository's own lock guards its opening set. LinkedHashSet ignores a
                // repeated add of the same session.
                synchronized (repository.lock) {
                    ((LinkedHashSet) repository.openingSessions).add(captureSession);
                }

                Handler handler = captureSession.handler;
                DeviceWrapper deviceWrapper = new DeviceWrapper(device, handler);
                // The second helper is built through the four-Object constructor in the order
                // resolve reads it: state is the session, owner the outputs, session the device
                // wrapper and callback the config. Its future becomes openFuture, and a
                // ValueHolder callback is attached on the direct executor.
                FutureUtils.addCallback(captureSession.openFuture = FutureAdapter.getFuture(new CaptureSessionHelper(captureSession, outputs, deviceWrapper, sessionConfig)), new ValueHolder(16, captureSession), SupportUtils.directExecutor());
                // The caller gets FutureUtils.nonCancelling of openFuture, while openFuture stays
                // on the session.
                future = FutureUtils.nonCancelling(captureSession.openFuture);
            }
        }

        return future;
    }

    // Removes the back-camera view, notifies the detector and runs the callback.
    @Override
    public void perform() {
        // The slots follow the flow-view constructor: owner is the view, session the back-camera
        // view, state the label and callback the runnable.
        LivenessFlowView view = (LivenessFlowView) this.owner;
        LargestSizeCameraView backView = (LargestSizeCameraView) this.session;
        String label = (String) this.state;
        Runnable onRemoved = (Runnable) this.callback;
        try {
            view.removeView(backView);
            PreviewSizeCameraView cameraView = view.cameraView;
            // The detector is told about the label only when both the camera view and its detector
            // exist. If removeView throws, this step is skipped.
            if (cameraView != null) {
                LivenessSession detector = cameraView.getDetector();
                if (detector != null) {
                    detector.trackStateLabel(label);
                }
            }
        }
        catch (Exception e) {
            // removal is best effort; the callback still runs
        }
        // onRemoved may be null; when present it runs even if the steps above threw.
        if (onRemoved != null) {
            onRemoved.run();
        }
    }

    // Lists the video track candidates, marking those that fit the viewport.
    @Override
    public ItemList create(int rendererIndex, FormatGroup group, int[] formatSupport) {
        // The slots follow the SelectionParameters constructor: owner is the parameters, state the
        // descriptor, session the per-renderer support array and callback the viewport.
        SelectionParameters parameters = (SelectionParameters) this.owner;
        String descriptor = (String) this.state;
        int[] rendererSupports = (int[]) this.session;
        Point viewportSize = (Point) this.callback;
        // rendererIndex must be a valid index into the support array passed at construction.
        int rendererSupport = rendererSupports[rendererIndex];
        // Integer.MAX_VALUE means no limit has been found. After the loop, maxPixels holds the
        // smallest pixel count among formats that nearly fill the viewport.
        int maxPixels = Integer.MAX_VALUE;
        // A non-null viewport point overrides the viewport stored in the parameters.
        int viewportWidth = viewportSize != null ? viewportSize.x : parameters.viewportWidth;
        int viewportHeight = viewportSize != null ? viewportSize.y : parameters.viewportHeight;
        boolean orientationMayChange = parameters.viewportOrientationMayChange;
        // A MAX_VALUE width or height means there is no viewport, so no limit is computed and
        // every format ends up suitable.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            for (int index = 0; index < group.length; ++index) {
                StreamFormat format = group.formats[index];
                int width = format.width;
                int height = format.height;
                if (width > 0 && height > 0) {
                    int maxWidth = viewportWidth;
                    int maxHeight = viewportHeight;
                    // swap the viewport when the format is rotated against it
                    if (orientationMayChange && width > height != viewportWidth > viewportHeight) {
                        maxWidth = viewportHeight;
                        maxHeight = viewportWidth;
                    }
                    // Cross-multiplying compares aspect ratios without division. For a 1920x1080
                    // format and a 1280x720 viewport, both products are 1382400, so fitted becomes
                    // (1280, 1382400/1920 = 720). For 640x480, 460800 < 614400, so fitted is
                    // (460800/480 = 960, 720).
                    int widthProduct = width * maxHeight;
                    int heightProduct = height * maxWidth;
                    // fitted is the largest box with the format's aspect ratio that fits inside
                    // the viewport.
                    Point fitted = widthProduct >= heightProduct ? new Point(maxWidth, Utils.ceilDivide(heightProduct, width)) : new Point(Utils.ceilDivide(widthProduct, height), maxHeight);
                    int pixels = format.width * height;
                    // A format counts when it reaches at least 98% of fitted in both dimensions,
                    // truncated. The 1920x1080 format clears 1254x705 and sets maxPixels to
                    // 2073600. The 640x480 format misses 940 wide and is ignored.
                    if (format.width >= (int) (fitted.x * 0.98F) && height >= (int) (fitted.y * 0.98F) && pixels < maxPixels) {
                        maxPixels = pixels;
                    }
                }
            }
        }

        ItemListBuilder builder = FileEvent.builder();
        for (int index = 0; index < group.length; ++index) {
            StreamFormat format = group.formats[index];
            // An unknown dimension (-1) gives a pixel count of -1.
            int pixelCount = format.width == -1 || format.height == -1 ? -1 : format.width * format.height;
            // With maxPixels at 2073600, a 1280x720 format is suitable, 3840x2160 is not, and a
            // format of unknown size is not. With no limit found, every format is suitable.
            boolean suitable = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
            // formatSupport is indexed per track, so it needs at least group.length entries.
            builder.add(new VideoTrackCandidate(rendererIndex, group, index, parameters, formatSupport[index], descriptor, rendererSupport, suitable));
        }

        return builder.build();
    }

    /**
     * Stores the arguments in the order state, owner, session, callback, which buildEvent, resolve
     * and apply rely on.
     */
    public CaptureSessionHelper(Object state, Object owner, Object session, Object callback) {
        this.state = state;
        this.owner = owner;
        this.session = session;
        this.callback = callback;
    }

    /**
     * Layout read by create.
     */
    public CaptureSessionHelper(SelectionParameters parameters, String descriptor, int[] rendererSupports, Point viewportSize) {
        owner = parameters;
        this.state = descriptor;
        this.session = rendererSupports;
        this.callback = viewportSize;
    }
}
