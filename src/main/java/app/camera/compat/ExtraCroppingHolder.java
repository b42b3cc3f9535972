/*
 * Captures the device-wide ExtraCroppingQuirk lookup once, at construction, into a final field
 * that callers read afterwards.
 */
package app.camera.compat;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

public final class ExtraCroppingHolder {
    public final ExtraCroppingQuirk extraCroppingQuirk;

    /**
     * Only DeviceQuirks is consulted, never per-camera quirks, so every instance on the same
     * device holds the result of the same lookup.
     */
    public ExtraCroppingHolder(final int mode) {
        // Both branches load the same quirk, so the value of mode does not change the result.
        switch (mode) {
            case 1: {
                final ExtraCroppingQuirk extraCroppingQuirk = (ExtraCroppingQuirk) DeviceQuirks.get(ExtraCroppingQuirk.class);
                this.extraCroppingQuirk = extraCroppingQuirk;
                break;
            }
            default: {
                final ExtraCroppingQuirk extraCroppingQuirk2 = (ExtraCroppingQuirk) DeviceQuirks.get(ExtraCroppingQuirk.class);
                this.extraCroppingQuirk = extraCroppingQuirk2;
                break;
            }
        }
    }
}
