/*
 * Holds shared constants, a 320x240 size and an f_2 built with false, along with a per-instance
 * lookup of the device's RepeatingStreamConstraintForVideoRecordingQuirk.
 */
package app.camera.compat;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

import d1.f_2;

public final class StreamConstraints
{
    public static final Size qvgaSize;
    public static final f_2 fallbackConfig;
    public final RepeatingStreamConstraintForVideoRecordingQuirk repeatingQuirk;
    
    static {
        qvgaSize = new Size(320, 240);
        fallbackConfig = new f_2(false);
    }
    
    /**
     * Each construction repeats the DeviceQuirks lookup, while the static constants are created
     * only once, when the class loads.
     */
    public StreamConstraints() {
        this.repeatingQuirk = (RepeatingStreamConstraintForVideoRecordingQuirk) DeviceQuirks.get(RepeatingStreamConstraintForVideoRecordingQuirk.class);
    }
}
