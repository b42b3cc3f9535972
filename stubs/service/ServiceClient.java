// Stands in for Play Core's bound-service client: its pending requests, call count and handler.
package service;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import support.FormatLogger;

public class ServiceClient {
    public final Object lock = new Object();
    public final Set<tasks.CompletionSource> pendingTasks = new HashSet<>();
    public final AtomicInteger activeCalls = new AtomicInteger();
    public final FormatLogger logger = new FormatLogger("ReviewService");
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
