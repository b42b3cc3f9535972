// Stand-in: library internal, declared only so library code compiles.
package effects;

public class ProcessorRef {
    public preview.PreviewController processor;
}
