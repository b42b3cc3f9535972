/*
 * Immutable value object; the image, its timestamp and the relative-time flag are all fixed in the
 * constructor.
 */
package audit;

/**
 * One audit image the server returned: the image, when it was taken and whether that time is
 * relative.
 */
public class AuditImage {
    public final String image;
    public final long timestamp;
    public final boolean relativeTime;

    public AuditImage(String image, long timestamp, boolean relativeTime) {
        this.image = image;
        this.timestamp = timestamp;
        this.relativeTime = relativeTime;
    }
}
