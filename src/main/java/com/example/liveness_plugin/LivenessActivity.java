/*
 * Runs a full-screen face liveness check. onCreate turns the screen brightness to full, registers
 * itself in LivenessPlugin.liveActivity and builds a white FrameLayout holding the LivenessView
 * and two hidden overlays. It then reads start parameters from the static
 * LivenessPlugin.pendingConfig map and starts detection with this activity as the listener. Each
 * detector callback wraps its work in a runnable posted to mainHandler, so view work runs on the
 * main looper. The result goes back through the static LivenessPlugin.pendingResult; each path
 * here clears that field before calling success, so these paths never answer the same Result
 * twice.
 */
package com.example.liveness_plugin;

import app.views.TaskRunnable;

import aai.liveness.LivenessView;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import callbacks.DetectorInitCompleteRunnable;

import com.dramelor.inti_presta.R;

import detection.DetectionFailure;
import detection.FrameState;
import detection.LivenessStage;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import listener.DetectionListener;

import app.liveness.CancelClickListener;
import app.liveness.LivenessPlugin;
import app.liveness.LivenessStepRunnable;
import app.liveness.LivenessStageSwitchMap;

import flow.FlowOptions;

import util.ParamUtils;

import io.flutter.plugin.common.MethodChannel;

import app.dispatch.DispatchTask;

public final class LivenessActivity extends Activity implements DetectionListener {

    /**
     * Every DetectionListener callback below posts its work here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * White root container; its children stack in the order added, so later children draw on top.
     */
    public FrameLayout rootView;

    public LivenessView livenessView;

    /**
     * Both overlays start GONE via createOverlay; the auth-check one is opaque white and the
     * loading one is translucent black.
     */
    public FrameLayout authCheckOverlay;
    public FrameLayout loadingOverlay;

    /**
     * Set only by deliverResult; onBackPressed uses it to choose between the confirmation dialog
     * and closing at once.
     */
    public boolean resultDelivered = false;

    /**
     * onDestroy removes this runnable from mainHandler and clears it, so a queued step does not
     * run after the activity is gone.
     */
    public LivenessStepRunnable pendingTask;

    @Override

    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 画面スリープ防止
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 輝度を最大に
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The full-brightness override applies only while this window is shown.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);

        // グローバル参照を登録
        LivenessPlugin.liveActivity = this;

        // ルートコンテナ（白背景）
        rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.WHITE);

        // LivenessView を追加
        livenessView = new LivenessView(this);
        livenessView.setSoundPlayEnable(true);
        // Added first so the two overlays added later cover it when made visible.
        rootView.addView(livenessView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // 認証中オーバーレイ（初期非表示）
        authCheckOverlay = createOverlay(Color.WHITE, getString(R.string.liveness_auth_check));
        rootView.addView(authCheckOverlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // ローディングオーバーレイ（初期非表示）
        loadingOverlay = createOverlay(0x99000000, getString(R.string.liveness_loading));
        // Added last, so the loading overlay sits above both the view and the auth-check overlay.
        rootView.addView(loadingOverlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        setContentView(rootView);

        // pendingConfig（Map）からパラメータを読み取り、liveness を開始
        Map<?, ?> cfgMap = LivenessPlugin.pendingConfig != null ? LivenessPlugin.pendingConfig : MapsKt.emptyMap();

        Object cameraTypeValue = cfgMap.get("cameraType");
        String cameraTypeName = cameraTypeValue instanceof String ? (String) cameraTypeValue : null;
        // A missing or non-String cameraType becomes "FRONT" before ParamUtils.toCameraType
        // converts it.
        int cameraType = ParamUtils.toCameraType(cameraTypeName == null ? "FRONT" : cameraTypeName);

        Object detectOcclusionValue = cfgMap.get("detectOcclusion");
        // Anything other than a Boolean, including a missing key, means false.
        boolean detectOcclusion = detectOcclusionValue instanceof Boolean ? (Boolean) detectOcclusionValue : false;

        Object livenessTypeValue = cfgMap.get("livenessType");
        String livenessType = livenessTypeValue instanceof String ? (String) livenessTypeValue : null;

        // 空文字列は null 扱い
        Object signatureIdValue = cfgMap.get("signatureId");
        String signatureId = signatureIdValue instanceof String && ((String) signatureIdValue).length() > 0
                ? (String) signatureIdValue : null;

        Object userIdValue = cfgMap.get("userId");
        // As with signatureId, a non-String value also becomes null.
        String userId = userIdValue instanceof String && ((String) userIdValue).length() > 0
                ? (String) userIdValue : null;

        Object distantNearValue = cfgMap.get("distantNearTimeout");
        // Clamped to 10000..60000, with 50000 as default; for example 5000 becomes 10000 and 90000
        // becomes 60000.
        int distantNearTime = distantNearValue instanceof Number
                ? Math.min(Math.max(((Number) distantNearValue).intValue(), 10000), 60000) : 50000;

        Object silentValue = cfgMap.get("silentTimeout");
        // Not clamped, unlike distantNearTimeout; intValue truncates, so 12000.7 becomes 12000.
        int silentTime = silentValue instanceof Number ? ((Number) silentValue).intValue() : 50000;

        Object actionValue = cfgMap.get("actionTimeout");
        int actionTime = actionValue instanceof Number ? ((Number) actionValue).intValue() : 10000;

        Object prepareValue = cfgMap.get("prepareMillSeconds");
        // Defaults to 0 when absent or not a Number.
        long prepareTimer = prepareValue instanceof Number ? ((Number) prepareValue).longValue() : 0L;

        Object sizeValue = cfgMap.get("resultPictureSize");
        // Clamped to 300..1000, with 600 as default; 1200 becomes 1000 and 100 becomes 300.
        int size = sizeValue instanceof Number
                ? Math.min(Math.max(((Number) sizeValue).intValue(), 300), 1000) : 600;

        Object maxRecordValue = cfgMap.get("maxRecordVideoSeconds");
        // Defaults to 0 and is not clamped.
        int maxRecord = maxRecordValue instanceof Number ? ((Number) maxRecordValue).intValue() : 0;

        Object videoWidthValue = cfgMap.get("videoWidth");
        // Clamped to 1..600, with 420 as default; 0 becomes 1 and 800 becomes 600.
        int videoWidth = videoWidthValue instanceof Number
                ? Math.min(Math.max(((Number) videoWidthValue).intValue(), 1), 600) : 420;

        FlowOptions config = new FlowOptions();
        config.cameraType = cameraType;
        config.detectOcclusion = detectOcclusion;
        config.userId = userId;
        // A fresh DetectionOptions is used; no config key feeds into it.
        config.options = new aai.liveness.DetectionOptions();
        config.resultPictureSize = size;
        config.actionTimeout = actionTime;
        config.distantNearTimeout = distantNearTime;
        config.silentTimeout = silentTime;
        config.maxRecordVideoSeconds = maxRecord;
        config.livenessType = livenessType;
        config.prepareMillSeconds = prepareTimer;
        config.signatureId = signatureId;
        config.videoWidth = videoWidth;

        // Registers this activity as the listener, so the callbacks below receive detector events.
        livenessView.startDetection(config, this);
    }

    // ────────────────────────────────────────────────
    // DetectionListener 実装
    // ────────────────────────────────────────────────

    @Override

    public final void onDetectorInitStart() {

        // The init-start and both upload callbacks post the same runnable class, differing only in
        // the integer: 2 here, 0 for upload start, 1 for upload complete.
        LivenessStepRunnable task = new LivenessStepRunnable(this, 2);
        mainHandler.post(task);

    }

    @Override

    public final void onDetectorInitComplete(boolean isSuccess, String code, String message) {

        // Forwards the success flag, code and message unchanged, along with the integer 2.
        DetectorInitCompleteRunnable initCompleteTask = new DetectorInitCompleteRunnable(
                this, isSuccess, code, message, 2
        );
        mainHandler.post(initCompleteTask);

    }

    @Override

    public final void onUploadFaceDataStart() {

        LivenessStepRunnable task = new LivenessStepRunnable(this, 0);
        mainHandler.post(task);

    }

    @Override

    public final void onUploadFaceDataComplete() {

        LivenessStepRunnable task = new LivenessStepRunnable(this, 1);
        mainHandler.post(task);

    }
    /**
     * LivenessStage が変化するたびに、対応する音声リソースの処理をメインスレッドへ post する。
     */
    @Override

    public final void onLivenessStageChanged(LivenessStage stageType) {

        int resId;

        // A null stage maps to -1 and falls to default; only the three stages mapped to cases 1 to
        // 3 post anything, all others return.
        switch (stageType == null ? -1 : LivenessStageSwitchMap.$SwitchMap$detection$LivenessStage[stageType.ordinal()]) {

            case 1:
                resId = R.raw.action_turn_head;

                break;

            case 2:
                resId = R.raw.action_open_mouth;

                break;

            case 3:
                resId = R.raw.action_blink;

                break;

            default:
                return;

        }

        // The runnable receives the chosen raw resource id, the integer 1 and this activity.
        TaskRunnable task = new TaskRunnable(resId, 1, this);
        mainHandler.post(task);

    }

    /**
     * Frame-state and remaining-time events are received but ignored.
     */
    @Override

    public final void onDetectionFrameStateChanged(LivenessStage stageType, FrameState frameState) {
    }

    @Override

    public final void onActionRemainingTimeChanged(long milliSecond) {
    }

    @Override

    public final void onDetectionFailed(DetectionFailure failureType, LivenessStage livenessStageType) {

        // Only the failure type is passed on; the stage argument is not used.
        DispatchTask failOnMainRunnable = new DispatchTask(2, this, failureType);
        mainHandler.post(failOnMainRunnable);

    }

    // ────────────────────────────────────────────────
    // オーバーレイ生成ヘルパー
    // ────────────────────────────────────────────────

    /**
     * スピナー＋テキストラベルを縦並びに配置したオーバーレイを生成する。
     * 初期状態では GONE（非表示）。
     */
    public final FrameLayout createOverlay(int bgColor, String text) {

        FrameLayout overlay = new FrameLayout(this);
        overlay.setBackgroundColor(bgColor);
        // Hidden until shown by other code; the caller only adds it to the root.
        overlay.setVisibility(View.GONE);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        // スピナー
        ProgressBar spinner = new ProgressBar(this);
        // Sizes and margin are raw pixels, not dp, so the spinner's on-screen size varies with
        // screen density.
        LinearLayout.LayoutParams spinLP = new LinearLayout.LayoutParams(120, 120);
        spinLP.bottomMargin = 32;
        column.addView(spinner, spinLP);

        // ラベル
        TextView lbl = new TextView(this);
        lbl.setText(text);
        // Dark grey text on a white background, white text on any other; the 0x99000000 loading
        // overlay gets white.
        lbl.setTextColor(bgColor == Color.WHITE ? 0xFF333333 : Color.WHITE);
        lbl.setTextSize(15f);
        column.addView(lbl);
        // The column wraps its content and is centred inside the full-size overlay.
        overlay.addView(column, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        return overlay;

    }

    // ────────────────────────────────────────────────
    // 結果返送ヘルパー
    // ────────────────────────────────────────────────

    /**
     * resultDelivered を true にし、pendingResult が残っていればデータを渡す。
     */
    public final void deliverResult(Map<String, ? extends Object> data) {

        // Set before the null check, so even with no pending Result left, a later back press
        // closes the screen directly.
        resultDelivered = true;
        MethodChannel.Result pending = LivenessPlugin.pendingResult;
        if (pending != null) {

            // Cleared before success so the onDestroy fallback cannot answer this Result again.
            LivenessPlugin.pendingResult = null;
            pending.success(data);

        }

    }

    // ────────────────────────────────────────────────
    // ライフサイクル
    // ────────────────────────────────────────────────

    @Override

    public final void onBackPressed() {

        // Before any result, back asks for confirmation; the negative button has no listener, so
        // it only dismisses the dialog.
        if (!resultDelivered) {

            new AlertDialog.Builder(this)

                    .setTitle(R.string.liveness_confirm_exit_title)
                    .setMessage(R.string.liveness_confirm_exit_msg)
                    .setPositiveButton(R.string.liveness_confirm_exit_yes, new CancelClickListener(this))
                    .setNegativeButton(R.string.liveness_confirm_exit_no, null)

                    .show();

        } else {

            // A result was already delivered and pendingResult cleared, so this sends nothing
            // more and the screen just closes.
            deliverResult(MapsKt.mapOf(

                    new Pair<String, Object>("isSuccess", Boolean.FALSE),
                    new Pair<String, Object>("code", "USER_GIVE_UP"),
                    new Pair<String, Object>("message", "User cancelled")

            ));

            // Finishing leads to onDestroy, whose fallback finds pendingResult already null.
            finish();

        }

    }

    @Override

    public final void onDestroy() {

        super.onDestroy();

        // 予約済みタスクをキャンセルする
        if (pendingTask != null) {

            // Pulls the queued step off the main looper so it cannot touch a destroyed activity.
            mainHandler.removeCallbacks(pendingTask);

        }

        pendingTask = null;

        try {

            // Any Exception from release is swallowed so the remaining cleanup still runs.
            livenessView.release();

        } catch (Exception ignored) {
        }

        // 自分自身が登録されていた場合のみクリア
        if (LivenessPlugin.liveActivity == this) {

            // Cleared only when it still points here, because a newer instance may already have
            // registered itself in its own onCreate.
            LivenessPlugin.liveActivity = null;

        }

        // pendingResult が残っている場合（返送漏れ）のフォールバック
        MethodChannel.Result pending = LivenessPlugin.pendingResult;
        // If nothing was delivered before destruction, Flutter still gets a failure map with code
        // ACTIVITY_DESTROYED instead of waiting with no reply.
        if (pending != null) {

            LivenessPlugin.pendingResult = null;
            pending.success(MapsKt.mapOf(

                    new Pair<String, Object>("isSuccess", Boolean.FALSE),
                    new Pair<String, Object>("code", "ACTIVITY_DESTROYED"),
                    new Pair<String, Object>("message", "Liveness activity was destroyed unexpectedly")

            ));

        }

    }

}
