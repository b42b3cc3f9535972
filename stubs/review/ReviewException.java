package review;

import com.google.android.gms.common.api.Status;

// Stands in for Play Core's ReviewException.
public class ReviewException extends Exception {
    public final int errorCode;

    public ReviewException(Status status) {
        super(status.statusMessage);
        this.errorCode = status.statusCode;
    }
}
