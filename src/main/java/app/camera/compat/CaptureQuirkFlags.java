/*
 * Derives two workaround flags from camera quirks, and the integer mode passed to the constructor
 * chooses which quirks are checked. Modes 1 and 2 read only the per-camera Quirks passed in. Any
 * other mode reads one per-camera quirk and one device-wide quirk from DeviceQuirks.
 */
package app.camera.compat;

import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;

import androidx.camera.core.impl.Quirks;

import java.util.ArrayList;

public final class CaptureQuirkFlags {
    public final boolean autoFlashWorkaround;
    /**
     * Unlike autoFlashWorkaround this field is not final, so it can be reassigned after
     * construction.
     */
    public boolean captureWorkaround;

    public CaptureQuirkFlags(final Quirks cameraQuirks, final int mode) {
        switch (mode) {
            case 1:
                this.captureWorkaround = false;
                this.autoFlashWorkaround = cameraQuirks.get(AutoFlashUnderExposedQuirk.class) != null;
                return;
            case 2: {
                // Mode 2 sets autoFlashWorkaround when at least one CaptureIntentPreviewQuirk
                // instance returns true from b(). The loop stops at the first such match, and an
                // empty list leaves the flag false.
                final ArrayList list = cameraQuirks.getAll(CaptureIntentPreviewQuirk.class);
                final int size = list.size();
                boolean anyEnabled = false;
                for (int j = 0; j < size; ++j) {
                    if (((CaptureIntentPreviewQuirk) list.get(j)).b()) {
                        anyEnabled = true;
                        break;
                    }
                }
                this.autoFlashWorkaround = anyEnabled;
                this.captureWorkaround = cameraQuirks.contains(ImageCaptureFailedForVideoSnapshotQuirk.class);
                return;
            }
            // Any mode other than 1 or 2 lands here, including 0 and negative values. The second
            // flag is looked up in DeviceQuirks rather than in the cameraQuirks argument.
            default:
                this.autoFlashWorkaround = cameraQuirks.contains(ImageCaptureFailWithAutoFlashQuirk.class);
                this.captureWorkaround = DeviceQuirks.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null;
                return;
        }
    }
}
