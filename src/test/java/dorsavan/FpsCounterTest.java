/*
 * Checks that a zero first sample is left out of the average: recording 0 and then 40 gives 40,
 * not 20.
 */
package dorsavan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FpsCounterTest {
    @Test
    public void aZeroFirstSampleLeavesLaterSamplesCounted() {
        FpsCounter counter = new FpsCounter();
        counter.recordSample(0);
        counter.recordSample(40);
        // getFps gives back the mean sample, here 40 ms.
        assertEquals(40f, counter.getFps(), 0.01f);
    }
}
