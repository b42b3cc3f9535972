/*
 * Runs the SDK's own liveness screen. Setup goes through ActionRunnable, and startDetection turns
 * the Intent's LivenessConfig into FlowOptions and starts a LivenessView inside previewView. After
 * that, the DetectionListener callbacks drive the tip, timer and progress views. bindViews has to
 * run before initViews and startDetection, because both use the bound fields. Callbacks that touch
 * views post to the UI thread; the upload-complete and failure callbacks both set RESULT_OK and
 * finish, and onDestroy releases the view.
 */
package aai.liveness.activity;

import aai.liveness.LivenessConfig;
import aai.liveness.LivenessView;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.telemetry.ActionRunnable;

import com.dramelor.inti_presta.R;

import detection.DetectionFailure;
import detection.FrameState;
import detection.LivenessStage;

import flow.FlowOptions;

import listener.DetectionListener;

/**
 * The SDK's own liveness screen. Started for result with the "livenessConfigs" extra; finishes
 * with RESULT_OK once a detection ends, RESULT_CANCELED when the user leaves.
 */
public final class LivenessActivity extends Activity implements DetectionListener {

    public View errorLayout;
    public FrameLayout previewView;
    public View maskView;
    public TextView tipView;
    public TextView timerView;
    public ProgressBar progressView;
    public Button backButton;
    public SparseArray actionResults;

    public LivenessView livenessView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs through ActionRunnable with false; onDetectorInitComplete runs it again with
        // true when the detector init fails.
        new ActionRunnable(this, false, 1).run();
    }

    public void bindViews() {
        errorLayout = findViewById(R.id.errorLayout);
        previewView = findViewById(R.id.previewView);
        maskView = findViewById(R.id.maskView);
        tipView = findViewById(R.id.tipView);
        timerView = findViewById(R.id.timerView);
        progressView = findViewById(R.id.progressView);
        backButton = findViewById(R.id.backButton);
    }

    public void initViews() {
        // A rebuilt layout stops the detection of the one before.
        if (livenessView != null) {
            livenessView.release();
            livenessView = null;
        }
        tipView.setText(R.string.liveness_initial_tip);
        // The back button finishes without setting a result, so the caller sees the default
        // RESULT_CANCELED.
        backButton.setOnClickListener(v -> finish());
    }

    public void startDetection() {
        // When the extra is missing, the default FlowOptions are used unchanged.
        LivenessConfig config = (LivenessConfig) getIntent().getSerializableExtra("livenessConfigs");
        FlowOptions options = new FlowOptions();
        if (config != null) {
            options.cameraType = config.cameraType;
            options.signatureId = config.signatureId;
            options.detectOcclusion = config.detectOcclusion;
            options.userId = config.userId;
            options.options = config.options;
            options.resultPictureSize = config.resultPictureSize;
            options.actionTimeout = config.actionTimeout;
            options.distantNearTimeout = config.distantNearTimeout;
            options.silentTimeout = config.silentTimeout;
            options.maxRecordVideoSeconds = config.maxRecordVideoSeconds;
            options.livenessType = config.livenessType;
            options.prepareMillSeconds = config.prepareMillSeconds;
            options.videoWidth = config.videoWidth;
        }
        // The view is attached to previewView before detection starts, and this activity receives
        // its callbacks.
        livenessView = new LivenessView(this);
        previewView.addView(livenessView);
        livenessView.startDetection(options, this);
    }

    @Override
    public void onDetectorInitStart() {
        // View changes are posted with runOnUiThread, as in every callback here that touches a
        // view.
        runOnUiThread(() -> progressView.setVisibility(View.VISIBLE));
    }

    @Override
    public void onDetectorInitComplete(boolean isSuccess, String code, String message) {
        runOnUiThread(() -> {
            progressView.setVisibility(View.GONE);
            if (!isSuccess) {
                // The error layout comes from ActionRunnable with true, so errorText is looked up
                // only after it has run; it shows message, or code when message is null.
                new ActionRunnable(this, true, 1).run();
                ((TextView) findViewById(R.id.errorText)).setText(message != null ? message : code);
            }
        });
    }

    @Override
    public void onLivenessStageChanged(LivenessStage stage) {
        // A null stage clears the tip.
        runOnUiThread(() -> tipView.setText(stage == null ? "" : stagePrompt(stage)));
    }

    /**
     * Maps the four prompted stages to their strings; every other stage gives an empty tip.
     */
    private String stagePrompt(LivenessStage stage) {
        switch (stage) {
            case BLINK:
                return getString(R.string.liveness_blink);
            case MOUTH:
                return getString(R.string.liveness_mouse);
            case POS_YAW:
                return getString(R.string.liveness_pos_raw);
            case STILL:
                return getString(R.string.liveness_still);
            default:
                return "";
        }
    }

    @Override
    public void onDetectionFrameStateChanged(LivenessStage stage, FrameState frameState) {
    }

    @Override
    public void onActionRemainingTimeChanged(long milliSecond) {
        // Shows whole seconds, truncated: 2999 ms shows 2, and anything under 1000 ms shows 0.
        runOnUiThread(() -> timerView.setText(String.valueOf(milliSecond / 1000)));
    }

    @Override
    public void onUploadFaceDataStart() {
        runOnUiThread(() -> progressView.setVisibility(View.VISIBLE));
    }

    @Override
    public void onUploadFaceDataComplete() {
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDetectionFailed(DetectionFailure failure, LivenessStage stage) {
        // A failed detection also ends with RESULT_OK, the same as a completed upload; leaving
        // with the back button keeps RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // livenessView is null when startDetection never ran or initViews released it.
        if (livenessView != null) {
            livenessView.release();
        }
    }
}
