/*
 * Comparator for sorting Camera.Size values by pixel area, in either direction.
 */
package app.views;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders preview sizes by area: mode 0 from large to small, mode 1 from small to large.
 */
public final class SizeAreaComparator implements Comparator<Camera.Size> {
    public final int mode;

    public SizeAreaComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        // Area is width times height; for example, 1280x720 = 921600 sorts before 640x480 = 307200
        // in mode 0.
        int order = Integer.compare(a.width * a.height, b.width * b.height);
        // Any mode other than 0 sorts ascending.
        return mode == 0 ? -order : order;
    }
}
