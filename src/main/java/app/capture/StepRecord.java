/*
 * Mutable record of one detector step; every field is public and unset until filled.
 */
package app.capture;

/**
 * One detector step: its flow, frame index and the frame kept for it.
 */
public class StepRecord {
    public FlowType flowType;
    public int frameIndex;
    public boolean recorded;
    public boolean motion;
    public CapturedPicture face;
}
