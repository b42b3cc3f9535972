// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class Flags {
    public static ConfigFlag SGTM_BATCH_UPLOAD, SGTM_UPLOAD_MIN_LATENCY, TRIGGER_URI_MAX_AGE, UPLOAD_DELAY;
}
