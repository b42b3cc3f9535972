/*
 * Builds switch tables once at class load: one for LivenessStage with four cases and one for
 * FrameState with nineteen. A switch reads the ordinal of its value and branches on the stored
 * number, so reordering the constants of either enum changes which case a value reaches.
 */
package app.liveness;

import detection.FrameState;
import detection.LivenessStage;

/**
 * Ordinal lookup tables for switches over {@link LivenessStage} and {@link FrameState}.
 */
public abstract class StageAndFrameSwitchMaps {
    /**
     * Indexed by LivenessStage ordinal. An entry of 0 matches no case label.
     */
    public static final int[] $SwitchMap$detection$LivenessStage;

    static {
        // The first three entries match LivenessStageSwitchMap; ordinal 6 is added as case 4.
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
        // Index 6 requires LivenessStage to have at least 7 constants.
        try {
            ordinals[6] = 4;
        } catch (NoSuchFieldError e) {}
        // Assigned only after every entry is filled in.
        $SwitchMap$detection$LivenessStage = ordinals;
        // Each index is a FrameState ordinal and each value is its case number, 1 to 19, filled out
        // of ordinal order.
        int[] frameStateOrdinals = new int[FrameState.values().length];
        // The array length comes from FrameState.values(), so every index written below has to be
        // under the constant count.
        try {
            frameStateOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 3 takes case 2 and ordinal 2 takes case 3.
            frameStateOrdinals[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[12] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[9] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[11] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // Index 34 requires FrameState to have at least 35 constants, or class initialization
            // throws.
            frameStateOrdinals[34] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 11 to 17 cover ordinals 21 to 27, set in pairs: 26 and 27, then 24 and 25,
            // then 22 and 23, and last 21.
            frameStateOrdinals[26] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[27] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[24] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[25] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[22] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[23] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[21] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 8 comes late, as case 18; ordinals 0, 7, 10, 14 to 20 and 28 to 33 are never
            // written and stay 0.
            frameStateOrdinals[8] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            frameStateOrdinals[13] = 19;
        } catch (NoSuchFieldError e) {}
    }
}
