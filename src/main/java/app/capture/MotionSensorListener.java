/*
 * Watches a motion sensor's readings in two ways. For the sensor whose name matches a configured
 * value, it notifies a listener whenever any axis exceeds its threshold. While capturing, it
 * stores sampled readings in the inherited buffer. startDetection switches capture on and clears
 * stored values, while stopDetection switches it off but keeps what was stored. Readings are
 * ignored entirely when fewer than three values arrive or no thresholds are configured.
 */
package app.capture;

import sdk.SdkConfig;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.SystemClock;

/**
 * 传感器数据收集类.
 */
public class MotionSensorListener extends SensorDataCollector {

    private MotionListener motionListener; // 运动监听

    boolean capturing = false; // 捕获运行状态

    public MotionSensorListener(Context context, int sensorType, String sensorName, long openedTime) {
        super(context, sensorType, sensorName, openedTime);
        // Raises the inherited maxSamples to 2048; each accepted reading adds four values.
        maxSamples = 2048;
    }

    /**
     * 停止监听.
     */
    public void stopDetection() {
        capturing = false;
    }

    /**
     * 设置运动监听.
     *
     * @param listener 运动监听
     */
    public void setMotionListener(MotionListener listener) {
        motionListener = listener;
    }

    /**
     * 开启监听.
     */
    public void startDetection() {
        capturing = true;
        resetValues();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values.length >= 3) {
            float[] threshold = SdkConfig.getMotionThresholds();
            if (threshold != null) {
                // 任一轴超过阈值时通知监听
                if (SdkConfig.decode("u9Wa0FmclxWZjNWYu9Wc0FmclxWZjNWY").equals(sensorName)) {
                    // Absolute values are compared, so a reading of -2.5 against a threshold of
                    // 2.0 triggers; the threshold array needs at least three entries.
                    if (motionListener != null && (Math.abs(event.values[0]) > threshold[0] || Math.abs(event.values[1]) > threshold[1] || Math.abs(event.values[2]) > threshold[2])) {
                        motionListener.onMotionDetected();
                    }
                }

                // 监听采集数据
                if (capturing) {
                    // Converts the event's boot-based nanosecond timestamp to wall-clock
                    // milliseconds by adding its offset from now, divided by 1,000,000, to
                    // currentTimeMillis. For example, an event 5,000,000 ns old gives now minus 5
                    // ms.
                    long nanoTime = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
                    if (!shouldSample(nanoTime)) {
                        return;
                    }

                    // 存储传感器数据 时间戳 x轴值 y轴值 z轴值
                    addValue((float) (nanoTime - startTime));
                    addValue(event.values[0]);
                    addValue(event.values[1]);
                    addValue(event.values[2]);
                }
            }
        }
    }

    /**
     * 手机运动监听.
     */
    public interface MotionListener {
        /**
         * 运动时的回调.
         */
        void onMotionDetected();
    }
}
