package dorsavan;

import java.util.concurrent.atomic.AtomicLong;

public final class FpsCounter {
    public final AtomicLong sampleCount = new AtomicLong(0);
    public float averageValue;
    public long firstTimestamp;
    public long totalValue;

    public final float getFps() {
        double average = this.averageValue;
        // Returns 0 until a sample has been accepted.
        if (average == 0.0d) {
            return 0.0f;
        }
        return (float) (1000.0d / average);
    }

    // Samples far off the running average are skipped.
    public final void recordSample(int sample) {
        // 9223372036854765807 is Long.MAX_VALUE minus 10000. Beyond it, samples are only counted,
        // so totalValue cannot overflow.
        if (this.totalValue > 9223372036854765807L) {
            this.sampleCount.incrementAndGet();
            return;
        }
        // A zero sample would make the average infinite, so it is skipped like a negative one.
        if (sample <= 0) {
            return;
        }
        float average = this.averageValue;
        // The first sample is always accepted. Example: with an average of 30, 1000/sample must
        // lie within 300 of it.
        if (average == 0.0f || Math.abs(1000.0f / sample - average) < average * 10.0f) {
            this.totalValue += sample;
            long count = this.sampleCount.incrementAndGet();
            this.averageValue = 1000.0f / ((float) this.totalValue / count);
        }
    }
}
