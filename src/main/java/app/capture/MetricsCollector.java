package app.capture;

import dorsavan.FpsCounter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Collects detection-performance metrics (FPS counters and frame rate) for the SDK.
 */
public class MetricsCollector {

    private final Object lock = new Object();
    private final ConcurrentHashMap<String, FpsCounter> countersByName = new ConcurrentHashMap<>();
    private FpsCounter overallStats = new FpsCounter();
    private FpsCounter frameStats = new FpsCounter();

    /** Return the running overall-stats counter. */
    public FpsCounter getOverallStats() {
        return overallStats;
    }

    /** Return the per-event counters map. */
    public ConcurrentHashMap<String, FpsCounter> getCountersByName() {
        return countersByName;
    }

    /** Return the running frame-rate stats counter. */
    public FpsCounter getFrameStats() {
        return frameStats;
    }

    /** Record a sample for a specific event type. */
    public void recordEvent(FlowType eventType, int millis) {
        if (eventType != null) {
            try {
                // Each FlowType name gets its own counter, created on that name's first sample.
                FpsCounter counter = countersByName.get(eventType.name());
                if (counter == null) {
                    countersByName.putIfAbsent(eventType.name(), new FpsCounter());
                    counter = countersByName.get(eventType.name());
                }
                counter.recordSample(millis);
                countersByName.put(eventType.name(), counter);
            } catch (Exception e) {
                // ignore metrics recording errors
            }
        }
    }

    /** Update the overall-stats counter with a sampled value. */
    public void recordOverallValue(int value) {
        // The overall counter is updated under the lock. Frame stats are not locked.
        synchronized (lock) {
            overallStats.recordSample(value);
        }
    }

    /** Record one camera frame for live FPS calculation. */
    public void recordFrame() {
        FpsCounter counter = frameStats;
        AtomicLong sampleCount = counter.sampleCount;
        // Once the total is within 10000 of Long.MAX_VALUE, only the count grows, so the total
        // cannot overflow.
        if (counter.totalValue > Long.MAX_VALUE - 10000) {
            sampleCount.incrementAndGet();
            return;
        }
        long now = System.currentTimeMillis();
        long prev = counter.firstTimestamp;
        // The first frame only sets the reference timestamp.
        if (prev == 0) {
            counter.firstTimestamp = now;
            return;
        }
        int delta = (int) (now - prev);
        // A non-positive interval, from an unchanged or backward clock, is skipped and the
        // timestamp is kept.
        if (delta <= 0) {
            return;
        }
        counter.firstTimestamp = now;
        // Outliers are dropped, but the timestamp still advances. With an average of 30 fps, a 3
        // ms gap gives about 333 fps; the gap from 30 is at least 300, so it is ignored.
        if (counter.averageValue != 0.0f && Math.abs((1000.0f / delta) - counter.averageValue) >= counter.averageValue * 10.0f) {
            return;
        }
        counter.totalValue += delta;
        long count = sampleCount.incrementAndGet();
        // This is 1000 divided by the mean interval. For example, 3300 ms over 100 frames is a 33
        // ms mean, or about 30.3 fps.
        counter.averageValue = 1000.0f / ((float) counter.totalValue / count);
    }
}
