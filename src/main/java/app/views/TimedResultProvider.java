package app.views;

import app.SdkConfig;

import java.util.HashMap;

import tracking.TrackEvent;
import tracking.TrackEventSource;
import util.ParamUtils;

public final class TimedResultProvider implements TrackEventSource {

    public final long startTime;

    public final long lapTime;

    public TimedResultProvider( long startTime, long lapTime ) {
        this.startTime = startTime;
        this.lapTime = lapTime;
    }

    @Override
    public final TrackEvent createEvent() {
        String eventName = String.valueOf(SdkConfig.decode("=QWZoNXaulmZf52bpR3YlRXZk9FcvR3cxQWZoNXculmZf52cpR3YlRXZk9FcvR3c"));
        HashMap eventParams = new HashMap<>();

        String firstKey = SdkConfig.decode("0N3bj9FcvR3cfdXZpZ3XhJXZtF2Y0N3cj9FcvR3cfdXZpZ3XhJXZtF2Y");
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - startTime;
        String milestone = ParamUtils.putAndDecode((int) duration, firstKey, "=Q3cvN2XhJXZtF2YfV2cvx2YxQ3cvN2XhJXZtF2YfV2cvx2Y", eventParams);

        long delay = System.currentTimeMillis() - lapTime;
        String stateInfo = ParamUtils.putAndDecode((int) delay, milestone, "==Adz92YfxWY09GdxxAdz92YfxWY09Gd", eventParams);

        // Read separately from the first duration, so the two values can differ by a few
        // milliseconds.
        long interval = System.currentTimeMillis() - startTime;

        eventParams.put(stateInfo, (int) interval);

        TrackEvent event = new TrackEvent();
        event.name = eventName;
        event.params = eventParams;
        event.immediate = false;
        return event;
    }
}
