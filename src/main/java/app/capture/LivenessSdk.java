/*
 * Static front door of the SDK. init must run first: it stores the market code and Application and
 * sets the telemetry app id before EventTracker starts. The licence check posts to the auth
 * endpoint and turns the answer into a result string; getCameraId reads the camera type from the
 * current FlowContext options.
 */
package app.capture;

import aai.liveness.InitConfig;

import ai.advance.common.entity.BaseResultEntity;

import android.app.Application;
import android.hardware.Camera;
import android.util.Pair;

import dorsavan.CameraUtils;

import http.HttpResult;

import java.util.Locale;

import sdk.SdkConfig;

/**
 * The SDK's entry point: init, device support, licence check, versions and the camera to open.
 */
public final class LivenessSdk {
    private static Application application;
    private static int market;

    private LivenessSdk() {}

    public static void init(InitConfig config, Application app) {
        market = config.marketCode;
        application = app;
        // The host app is the SDK's app id, which telemetry sessions need.
        SdkConfig.appId = app.getPackageName();
        EventTracker.init(app);
    }

    public static boolean isDeviceSupportLiveness() {
        // Support needs both a CPU that SdkConfig accepts and at least one camera of either
        // facing.
        return SdkConfig.isCpuSupported() && Camera.getNumberOfCameras() > 0;
    }

    /**
     * Sends the licence to the auth server and concludes as AuthThread does from the answer:
     * "SUCCESS" only when the answer passes verification, else the server's error code or the code
     * of the failed verification.
     */
    public static String setLicenseAndCheck(String licence) {
        Pair<HttpResult, Integer> result = DetectionRunner.send(Endpoint.AUTH_CHECK,
                SdkConfig.buildAuthRequest(Locale.getDefault().toString(), null, licence), null);
        String body = result.first.responseBody;
        // A body that is not a JSON object is reported as a network error before any parsing.
        if (!CameraUtils.isJsonObject(body)) {
            return ErrorCode.AUTH_NETWORK_ERROR.name();
        }
        BaseResultEntity entity = CameraUtils.parseResultEntity(body);
        if (!entity.success) {
            return entity.code;
        }
        // Reached only after the server reports success: 0 means success, -2 and -1 return decoded
        // error names, and any other value is a parse error.
        switch (SdkConfig.parseCode(body)) {
            case 0:
                return "SUCCESS";
            case -2:
                return SdkConfig.decode("=QkTV9kRfR1TO9VRQlFVfN1UF5URWlETxQkTV9kRfR1TO9VRQlFVfN1UF5URWlET");
            case -1:
                return SdkConfig.decode("=0UQSFEUf9kTfJ1TSJVRx0UQSFEUf9kTfJ1TSJVR");
            default:
                return ErrorCode.AUTH_PARSE_ERROR.name();
        }
    }

    public static String getSDKVersion() {
        return SdkConfig.getSdkVersion();
    }

    public static String getNativeVersion() {
        return SdkConfig.getNativeModelVersion();
    }

    /** The back camera when the options ask for it (cameraType 2), else the front one. */
    public static int getCameraId() {
        // The camera ids must be looked up before either field is read.
        CameraUtils.ensureCameraInitialized();
        flow.FlowOptions options = RuntimeState.getConfig();
        return options != null && options.cameraType == 2 ? CameraUtils.backCameraId : CameraUtils.frontCameraId;
    }
}
