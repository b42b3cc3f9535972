// Stands in for Play Core's ReviewManager: the client and the handler it answers on.
package support;

import android.os.Handler;

public class ReviewManager {
    public Handler handler;
    public Object client;
}
