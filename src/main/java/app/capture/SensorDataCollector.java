/*
 * Registers a listener for the device's default sensor of a given type and keeps up to maxSamples
 * readings as one separated text string. shouldSample limits how often readings are accepted to
 * about 70 % of the sampling period. addValue appends readings and getValues returns them, while
 * stopCollecting unregisters the listener and clears the buffer and the sampling clock.
 */
package app.capture;

import sdk.SdkConfig;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SensorDataCollector implements SensorEventListener {
    public String sensorName = SdkConfig.decode("y92cuV2cy92cuV2c");
    /**
     * This stays null when no default sensor exists or when registration throws, and
     * getSensorDescription and stopCollecting check for that.
     */
    protected Sensor sensor = null;

    protected SensorManager sensorManager;
    int maxSamples = 512;
    private int sampleCount;

    private StringBuilder values;

    // 采样周期，单位微秒
    protected int samplingPeriod = 100000;
    protected Long lastSampleTime = null;

    private final DecimalFormat formatter = new DecimalFormat(SdkConfig.decode("=MyIj4yIxMyIj4yI"), new DecimalFormatSymbols(Locale.ENGLISH));

    long startTime = 0;

    public String getSensorDescription() {
        if (sensor == null) {
            return SdkConfig.decode("=UGbiFGbpFmdh5WdxUGciFGcpFmdh5Wd");
        }
        return sensor.toString();
    }

    /**
     * The method is synchronized, so readings from different threads cannot interleave inside the
     * buffer.
     */
    public synchronized void addValue(float x) {
        // At most maxSamples values are kept, 512 with the default.
        if (sampleCount >= maxSamples) {
            return;
        }

        if (values == null) {
            values = new StringBuilder();
        }
        // Each value is followed by the separator; getValues drops the trailing one.
        values.append(formatter.format(x)).append(SdkConfig.decode("==ALxxAL"));
        sampleCount += 1;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }


    public String getValues() {
        if(values==null){
            return SdkConfig.decode("==AbsVnbxxAcsVnc");
        }
        String vs = values.toString();
        if(vs.endsWith(SdkConfig.decode("==ALxxAL"))){
            // This removes exactly one character, which is the trailing separator.
            vs = vs.substring(0,vs.length()-1);
        }
        return vs;

    }

    public void stopCollecting() {
        try {
            if (sensor != null && sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
            //ignore
        }
        // Clearing lastSampleTime makes the next shouldSample call accept its first reading at
        // once.
        resetValues();
        this.lastSampleTime = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void resetValues() {
        values = new StringBuilder();
        sampleCount = 0;
    }

    /**
     * samplingPeriod is assigned before registration, so the listener uses the given period; the
     * other constructor keeps the default of 100000 microseconds.
     */
    public SensorDataCollector(Context context, int sensorType, String sensorName, long startTime, int samplingPeriod) {
        this.samplingPeriod = samplingPeriod;
        registerSensor(context, sensorType, sensorName);
        this.startTime = startTime;
    }

    public SensorDataCollector(Context context, int sensorType, String sensorName, long startTime) {
        registerSensor(context, sensorType, sensorName);
        this.startTime = startTime;
    }

    public void registerSensor(Context ctx, int sensorType, String sensorName) {
        this.sensorName = sensorName;
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor != null) {
            try {
                sensorManager.registerListener(this, sensor, samplingPeriod);
            }catch (Exception e){
                sensor = null;
            }

        }

    }

    public boolean shouldSample(long now) {
        if (lastSampleTime == null) {
            lastSampleTime = now;
            return true;
        }

        // The period in microseconds becomes milliseconds and is scaled by 0.7; with the default
        // 100000 a reading is accepted only after more than 70 ms, so times of 0, 50 and 80 accept
        // 0 and 80.
        if (now - lastSampleTime > (samplingPeriod / 1000.0) * 0.7f) {
            lastSampleTime = now;
            return true;
        }
        return false;
    }

}
