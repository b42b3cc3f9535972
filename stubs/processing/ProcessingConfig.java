// Stand-in: library internal, declared only so library code compiles.
package processing;

public class ProcessingConfig {
    public effects.ProcessorRef processorRef;
}
