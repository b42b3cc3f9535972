package lc;

// Stands in for Flutter's EventChannel.EventSink: b = success.
public interface h {
    void b(Object event);
}
