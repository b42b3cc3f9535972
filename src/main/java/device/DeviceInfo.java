/*
 * Reads device facts from a stored context: total memory through ActivityManager, and the device
 * id through ai.advance.event.DeviceInfo.
 */
package device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Facts about this device for the session info.
 */
public final class DeviceInfo {
    public final Context context;

    /**
     * refresh is ignored.
     */
    public DeviceInfo(Context context, boolean refresh) {
        this.context = context;
    }

    /** Total memory in GB; 0 when it cannot be read. */
    public double getMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If there is no ActivityManager service, this returns 0 rather than throwing.
        if (manager == null) {
            return 0;
        }
        manager.getMemoryInfo(info);
        // Converts bytes to GB by dividing by 1024³; for example, 4294967296 bytes gives 4.0.
        return info.totalMem / (1024.0 * 1024.0 * 1024.0);
    }

    public String getDeviceId() {
        return ai.advance.event.DeviceInfo.getDeviceId(context);
    }
}
