// Stand-in: library internal, declared only so library code compiles.
package recording;

public class VideoRecorder {
    public int videoSourceState;
    public Object pendingRecording;
    public RetrySchedule retrySchedule;
    public void updateSourceReady(boolean a0) { }
    public boolean sourceInactive;
    public recording.ActiveRecording activeRecording;
    public void finalizeRecording(recording.ActiveRecording a0, int a1, Object a2) { }
    public java.util.concurrent.Future resetFuture;
    public codec.MediaEncoder videoEncoder;
    public static void releaseEncoder(codec.MediaEncoder a0) { }
}
