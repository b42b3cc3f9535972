/*
 * Reads the device's mobile signal strength into a map with the keys signalLevel, signalDbm and
 * signalType, and registers two Flutter method channels and the liveness plugin on the engine.
 * Both channels get a MainChannelHandler bound to this activity; the two handlers differ only in
 * the integer passed. getSignalInfo builds its result through signalInfo, and unknownSignalInfo
 * gives the same three keys with fallback values.
 */
package com.dramelor.inti_presta;

import app.liveness.LivenessPlugin;

import bridge.BaseActivity;

import io.flutter.plugin.common.MethodChannel;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import nativebridge.MainChannelHandler;

/**
 * アプリケーションのメイン Activity。
 */
public final class MainActivity extends BaseActivity {

    /** デバイス系チャンネル名。 */
    public final String deviceChannel = "inti.presta/device";

    /** レビュー系チャンネル名。 */
    public final String reviewChannel = "inti.presta/review";

    /** ヌル UUID。 */
    public final String nullUuid = "00000000-0000-0000-0000-000000000000";

    /**
     * Bound to the main looper, so any Runnable posted here runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void configureFlutterEngine() {
        // messenger and plugins come from BaseActivity; the device channel gets integer 1 and the
        // review channel gets 0.
        new MethodChannel(messenger, deviceChannel).setMethodCallHandler(new MainChannelHandler(this, 1));
        new MethodChannel(messenger, reviewChannel).setMethodCallHandler(new MainChannelHandler(this, 0));
        plugins.add(new LivenessPlugin());
    }

    // ── ヘルパ ──────────────────────────────────────

    public static Map<String, Object> signalInfo(int level, Integer dbm, String type) {
        // Kotlin mapOf keeps insertion order and accepts null values, so dbm may be null here.
        return MapsKt.mapOf(
            new Pair<String, Object>("signalLevel", level),
            new Pair<String, Object>("signalDbm", dbm),
            new Pair<String, Object>("signalType", type)
        );
    }

    /**
     * Same keys as signalInfo, with level -1, no dBm and type "unknown".
     */
    public static Map<String, Object> unknownSignalInfo() {
        return MapsKt.mapOf(
            new Pair<String, Object>("signalLevel", -1),
            new Pair<String, Object>("signalDbm", null),
            new Pair<String, Object>("signalType", "unknown")
        );
    }

    // ── 各メソッドの実装 ──────────────────────

    public final Map<String, Object> getSignalInfo() {
        // TelephonyManager.getSignalStrength exists only from API 28, so older devices get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null;
        Object tmService = getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The instanceof test gives null when the service is missing or of another type.
        TelephonyManager tm = tmService instanceof TelephonyManager ? (TelephonyManager) tmService : null;
        if (tm == null) return null;
        SignalStrength ss = tm.getSignalStrength();
        if (ss == null) return null;

        // 1. 電波強度レベルの取得（0-4）
        CellSignalStrength strongest = null;
        // The per-cell list needs API 29; on API 28 strongest stays null and the aggregate level
        // below is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<CellSignalStrength> cellStrengths = ss.getCellSignalStrengths();
            List<CellSignalStrength> available = new ArrayList<>();
            for (CellSignalStrength cell : cellStrengths) {
                // Cells reporting a negative level are dropped before the maximum is sought.
                if (cell.getLevel() >= 0) {
                    available.add(cell);
                }
            }
            // レベルが最大のもの（同値なら先頭）を選ぶ
            Iterator<CellSignalStrength> iterator = available.iterator();
            if (iterator.hasNext()) {
                strongest = iterator.next();
                int maxLevel = strongest.getLevel();
                while (iterator.hasNext()) {
                    CellSignalStrength candidate = iterator.next();
                    int candidateLevel = candidate.getLevel();
                    // The strict comparison keeps the earlier cell on ties; for levels 3, 4, 4 the
                    // first cell with level 4 wins.
                    if (maxLevel < candidateLevel) {
                        strongest = candidate;
                        maxLevel = candidateLevel;
                    }
                }
            }
        }

        // Falls back to the aggregate level when no usable cell was found.
        int level = strongest != null ? strongest.getLevel() : ss.getLevel();
        // A negative level yields null, not unknownSignalInfo.
        if (level < 0) return null;

        // dBm is only read from a chosen cell, so it stays null on API 28 or when every cell was
        // filtered out.
        Integer dbm = null;
        if (strongest != null) {
            try {
                int rawDbm = strongest.getDbm();
                // Integer.MAX_VALUE は取得不可を表す
                dbm = rawDbm != Integer.MAX_VALUE ? Integer.valueOf(rawDbm) : null;
            } catch (Throwable ignored) {
                // 取得に失敗した場合は null のまま
            }
        }

        // The type is "mobile" on every path that reaches here.
        return signalInfo(level, dbm, "mobile");
    }
}
