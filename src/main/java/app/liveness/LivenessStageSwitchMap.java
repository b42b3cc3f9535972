/*
 * A switch over a LivenessStage looks up the value's ordinal here and branches on the number it
 * finds. The table is built once, when the class loads, and is not changed afterwards.
 */
package app.liveness;

import detection.LivenessStage;

/**
 * Ordinal lookup table for switches over {@link LivenessStage}.
 */
public abstract class LivenessStageSwitchMap {
    /**
     * Indexed by LivenessStage ordinal. Ordinals without an entry stay 0 and match no case label.
     */
    public static final int[] $SwitchMap$detection$LivenessStage;

    static {
        int[] ordinals = new int[LivenessStage.values().length];
        try {
            // LivenessStage ordinal 5 maps to 1, ordinal 4 to 2 and ordinal 3 to 3. LivenessStage needs at least
            // 6 constants.
            ordinals[5] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        // Published only after all three writes.
        $SwitchMap$detection$LivenessStage = ordinals;
    }
}
