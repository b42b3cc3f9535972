// Stands in for Flutter's EventChannel.EventSink: b = success.
package lc;

public interface h {
    void b(Object event);
}
