/*
 * Samples sensors that give one value and stores each accepted reading as a pair: milliseconds
 * since the session start, then the value.
 */
package app.capture;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.SystemClock;

/**
 * 单值传感器数据收集类 (light, pressure, proximity, humidity).
 */
public class TimedTask extends SensorDataCollector {

    public TimedTask(Context context, int sensorType, String sensorName, long startTime) {
        super(context, sensorType, sensorName, startTime);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events with no values are ignored; only the first value is kept.
        if (event.values.length >= 1) {
            // Same wall-clock conversion of the event's boot-based timestamp as MotionSensorListener.
            long time = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
            // Example: a reading stamped 2 ms before now, in a session begun 500 ms ago, stores
            // 498 and then the value if sampled.
            if (!shouldSample(time)) {
                return;
            }

            // 存储传感器数据 时间戳 值
            addValue((float) (time - startTime));
            addValue(event.values[0]);
        }
    }
}
