/*
 * Checks that EventReporter registers its sensor listeners on app launch, gathers their readings
 * into its report JSON, and unregisters them on stop. A second test covers a SensorDataCollector
 * buffer that fills up. Four sensors are added through Robolectric's ShadowSensorManager, and each
 * receives two events 100 ms apart. Report keys are built from the constants here joined with
 * sensor names, used as they stand.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import tracking.TelemetrySession;

/** Sensor values of a started detection reach the report that goes with the upload. */
@RunWith(RobolectricTestRunner.class)
public class SensorReportTest {
    private static final String INFO = "==wbm5Waxxwcm5Wc";
    private static final String VALUES = "=81clVHbhZ3Xy92cuV2cx81clVHchZ3Xy92cuV2c";

    @Test
    public void sensorValuesAreInTheReportAndStopUnregistersTheSensors() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE));
        Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(linear);
        sensors.addSensor(gyroscope);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        sensors.addSensor(light);
        sensors.addSensor(pressure);

        EventReporter reporter = new EventReporter(activity, new TelemetrySession("test"));
        // onAppLaunch registers the listeners; the next line confirms the motion listener on the
        // linear-acceleration sensor.
        reporter.onAppLaunch();
        assertTrue(sensors.hasListener(reporter.motionSensor, linear));
        // Timestamps are now and now + 100 ms, on the same clock the sensor events use.
        long now = SystemClock.elapsedRealtimeNanos();
        for (int i = 0; i < 2; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(linear)
                    .setValues(new float[] {0.1f, 0.2f, 0.3f}).setTimestamp(now + i * 100_000_000L).build(), linear);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setValues(new float[] {41f, 42f, 43f}).setTimestamp(now + i * 100_000_000L).build(), gyroscope);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light)
                    .setValues(new float[] {321f}).setTimestamp(now + i * 100_000_000L).build(), light);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(pressure)
                    .setValues(new float[] {1013f}).setTimestamp(now + i * 100_000_000L).build(), pressure);
        }

        JSONObject info = reporter.getReportJson().getJSONObject(INFO);
        String motion = info.getString(VALUES + reporter.motionSensor.sensorName);
        String rotation = info.getString(VALUES + "lB3bjN3byl3ZlB3cjN3cyl3Z");
        // Two samples of four parts each, a time and three axis values, in the same form the
        // one-value comment below gives.
        assertEquals(8, motion.split("==ALxxAL").length);
        assertTrue(rotation, rotation.contains("41") && rotation.contains("42") && rotation.contains("43"));
        // A session entry sits beside the per-sensor values.
        assertTrue(info.has(VALUES + "session"));
        // One-value sensors: time since the start and the reading, per sample.
        String lux = info.getString(VALUES + "=QHanlGbxQHcnlGc");
        // Two samples times two parts, the time and the reading, give 4.
        assertEquals(4, lux.split("==ALxxAL").length);
        assertTrue(lux, lux.contains("321"));
        assertTrue(info.getString(VALUES + "=Umc1N3clJHcxUmc1N3clJHc").contains("1013"));

        // stop must remove every listener, not only the motion one.
        reporter.stop();
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(sensors.hasListener(reporter.motionSensor));
    }

    @Test
    public void aFullBufferTakesValuesAgainAfterAReset() {
        // A light collector named light, with 0L as its last argument.
        SensorDataCollector collector = new SensorDataCollector(RuntimeEnvironment.getApplication(), Sensor.TYPE_LIGHT, "light", 0L);
        // A limit of 2, so the third addValue finds the buffer full.
        collector.maxSamples = 2;
        for (int i = 0; i < 3; i++) {
            collector.addValue(i);
        }
        // After the reset the buffer has to accept values again, which the 7 found below shows.
        collector.resetValues();
        collector.addValue(7f);
        assertTrue(collector.getValues(), collector.getValues().contains("7"));
    }
}
