/*
 * Builds a tracking event, not flushed, whose parameters record time elapsed since startTime and
 * since lapTime. Each buildParam call takes the current key and the map and returns the key for
 * the next value. The last key gets a second reading of time since start.
 */
package app.views;

import sdk.SdkConfig;

import java.util.HashMap;

import tracking.TrackEvent;
import tracking.EventProvider;
import util.ParamUtils;

public final class TimedResultProvider implements EventProvider {

    public final long startTime;

    public final long lapTime;

    public TimedResultProvider( long startTime, long lapTime ) {
        this.startTime = startTime;
        this.lapTime = lapTime;
    }

    @Override
    public final TrackEvent buildEvent() {
        String eventName = String.valueOf(SdkConfig.decode("=QWZoNXaulmZf52bpR3YlRXZk9FcvR3cxQWZoNXculmZf52cpR3YlRXZk9FcvR3c"));
        HashMap eventParams = new HashMap<>();

        String firstKey = SdkConfig.decode("0N3bj9FcvR3cfdXZpZ3XhJXZtF2Y0N3cj9FcvR3cfdXZpZ3XhJXZtF2Y");
        long currentTime = System.currentTimeMillis();
        // Each timing reads the clock separately, so the first and third values can differ by a
        // few milliseconds. The int cast only holds durations under about 24.8 days (2^31 ms).
        long duration = currentTime - startTime;
        String secondKey = ParamUtils.buildParam((int) duration, firstKey, "=Q3cvN2XhJXZtF2YfV2cvx2YxQ3cvN2XhJXZtF2YfV2cvx2Y", eventParams);

        long delay = System.currentTimeMillis() - lapTime;
        String thirdKey = ParamUtils.buildParam((int) delay, secondKey, "==Adz92YfxWY09GdxxAdz92YfxWY09Gd", eventParams);

        long interval = System.currentTimeMillis() - startTime;

        eventParams.put(thirdKey, (int) interval);

        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = eventParams;
        event.flush = false;
        return event;
    }
}
