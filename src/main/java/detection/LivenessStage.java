/*
 * Because ordinals are relied on, inserting or reordering stages changes those mappings.
 */
package detection;

/**
 * Stages of a liveness detection; the switch maps and the platform view use these ordinals.
 */
public enum LivenessStage {
    INIT, CLOSER, LIGHT, BLINK, MOUTH, POS_YAW, STILL, FINAL
}
