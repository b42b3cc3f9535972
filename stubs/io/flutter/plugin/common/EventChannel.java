// Stands in for Flutter's EventChannel: setStreamHandler sets (or with null clears) the stream
// handler.
package io.flutter.plugin.common;

public class EventChannel {
    public BinaryMessenger messenger;
    public String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) messenger.streams.remove(name);
        else messenger.streams.put(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /**
     * Flutter's EventSink also has error and endOfStream; this stub has only success.
     */
    public interface EventSink {
        void success(Object event);
    }
}
