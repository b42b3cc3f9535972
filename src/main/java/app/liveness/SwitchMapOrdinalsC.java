package app.liveness;

import states.Status;

/**
 * Ordinal lookup table for switches over {@link Status}.
 */
public abstract class SwitchMapOrdinalsC {
    /**
     * Indexed by Status ordinal. Ordinals without an entry stay 0 and match no case label.
     */
    public static final int[] $SwitchMap$states$Status;

    static {
        int[] ordinals = new int[Status.values().length];
        try {
            // Status ordinal 5 maps to 1, ordinal 4 to 2 and ordinal 3 to 3. Status needs at least
            // 6 constants.
            ordinals[5] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$states$Status = ordinals;
    }
}
