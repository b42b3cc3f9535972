// Stand-in: library internal, declared only so library code compiles.
package signals;

public class SignalSink {
    public void emit(signals.Signal a0) { }
}
