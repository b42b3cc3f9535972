package app.liveness;

import detection.FrameState;
import detection.LivenessStage;

/**
 * Ordinal lookup tables for switches over {@link LivenessStage} and {@link FrameState}.
 */
public abstract class SwitchMapOrdinalsD {
    /**
     * Indexed by Status ordinal. An entry of 0 matches no case label.
     */
    public static final int[] $SwitchMap$states$Status;

    static {
        int[] ordinals = new int[LivenessStage.values().length];
        try {
            ordinals[5] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        // Index 6 requires Status to have at least 7 constants.
        try {
            ordinals[6] = 4;
        } catch (NoSuchFieldError e) {}
        // Assigned only after every entry is filled in.
        $SwitchMap$states$Status = ordinals;
        // Each index is a Step ordinal and each value is its case number, 1 to 19, filled out of
        // ordinal order.
        int[] stepOrdinals = new int[FrameState.values().length];
        try {
            stepOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[12] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[9] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[11] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // Index 34 requires Step to have at least 35 constants, or class initialization
            // throws.
            stepOrdinals[34] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[26] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[27] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[24] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[25] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[22] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[23] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[21] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[8] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            stepOrdinals[13] = 19;
        } catch (NoSuchFieldError e) {}
    }
}
