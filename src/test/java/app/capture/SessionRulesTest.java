/*
 * Checks three separate rules. LivenessReporter maps an error code only when it was set on the
 * reporter itself, not on CaptureResult. readDetectionResponse fills the audit image list. A
 * failed camera check gives CAMERA_OPEN_FAILED.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import audit.AuditImage;

import dorsavan.CameraUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.SdkConfig;
import tracking.TelemetrySession;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    private static final String MAPPED = "S9kUSV0XLJ1TXRVRO9FSUVVQS9kUSV0XLJ1TXRVRO9FSUVVQ";
    private static final String MAPPED_TO = "==gcvJncl91ay92d0VmbxxgcvJncl91cy92d0Vmc";

    @Test
    public void ownResultCodeIsMappedAndCaptureResultCodeIsNot() {
        CaptureResult.clearCache();
        LivenessReporter reporter = new LivenessReporter(RuntimeEnvironment.getApplication(), new TelemetrySession("test"));
        CaptureResult.setErrorCode(MAPPED);
        // A code set on CaptureResult is returned unchanged.
        assertEquals(MAPPED, reporter.getResultCode());
        reporter.setErrorCode(MAPPED);
        // The same code set through the reporter is returned as MAPPED_TO.
        assertEquals(MAPPED_TO, reporter.getResultCode());
        reporter.setErrorCode("OTHER");
        // A code with no mapping passes through unchanged.
        assertEquals("OTHER", reporter.getResultCode());
    }

    @Test
    public void auditImagesKeepWhatTheServerSent() {
        // The timestamp arrives as the string "42" and is read as the long 42.
        SdkConfig.readDetectionResponse("{\"code\":\"SUCCESS\",\"data\":{\"auditImages\":[{\"=U2Zh1WaxU2Zh1Wc\":\"img\","
                + "\"w1WY0NXZtlGdw1WY0NXZtlGd\":\"42\",\"==QZnFWbJVWbpRVZ2lGdhxWZSNXaxxQZnFWcJVWcpRVZ2lGdhxWZSNXc\":true}]}}", 0L);
        List<AuditImage> images = CaptureResult.getAuditImageList();
        assertEquals(1, images.size());
        assertEquals("img", images.get(0).image);
        assertEquals(42L, images.get(0).timestamp);
    }

    @Test
    public void unreadableCameraInfoFailsTheCameraCheck() {
        CameraUtils.cameraCount = Integer.MIN_VALUE;
        // checkLiveness is called directly with a null callback, so no result is reported, only
        // returned.
        CameraLivenessTask task = new CameraLivenessTask(RuntimeEnvironment.getApplication(), new TelemetrySession("test"), 0, null);
        ai.advance.common.entity.BaseResultEntity result = task.checkLiveness();
        assertFalse(result.success);
        assertEquals(ErrorCode.CAMERA_OPEN_FAILED.name(), result.code);
    }
}
