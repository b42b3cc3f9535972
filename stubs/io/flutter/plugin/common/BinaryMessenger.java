// Stands in for Flutter's BinaryMessenger (one in-process class here): channels dispatch
// in-process, and what goes back to Dart (replies, errors, events) is recorded in sent, in order.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streams = new HashMap<>();
    public final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    /** Declared only so library code compiles. */
    public interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    /** Sends a method call as Dart would; the reply is recorded when it comes. */
    public void send(String channel, String method, Object arguments) {
        String call = channel + " " + method;
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) { sent.add(call + " -> " + JSONObject.wrap(value)); }
            public void error(String code, String message, Object details) {
                sent.add(call + " -> error " + code + ": " + message);
            }
            public void notImplemented() { sent.add(call + " -> not implemented"); }
        };
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) sent.add(call + " -> no handler (MissingPluginException)");
        else try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            // Flutter also replies with code "error", but its message is the exception's message
            // plus a stack trace; this stub sends toString() and no details.
            result.error("error", e.toString(), null);
        }
    }

    /** Listens to an event channel as Dart would; each event is recorded. */
    public void listen(String channel, Object arguments) {
        EventChannel.StreamHandler stream = streams.get(channel);
        if (stream == null) sent.add(channel + " listen -> no stream handler");
        else stream.onListen(arguments, event -> sent.add(channel + " event " + JSONObject.wrap(event)));
    }

    public void cancel(String channel) {
        EventChannel.StreamHandler stream = streams.get(channel);
        if (stream != null) stream.onCancel(null);
    }
}
