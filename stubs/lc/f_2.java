// Stands in for Flutter's BinaryMessenger: channels dispatch in-process, and what goes back to
// Dart (replies, errors, events) is recorded in sent, in order.
package lc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class f_2 {
    public final Map<String, n_2> handlers = new HashMap<>();
    public final Map<String, i_2> streams = new HashMap<>();
    public final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    /** Sends a method call as Dart would; the reply is recorded when it comes. */
    public void send(String channel, String method, Object arguments) {
        String call = channel + " " + method;
        kc.j_2 result = new kc.j_2() {
            public void b(Object value) { sent.add(call + " -> " + JSONObject.wrap(value)); }
            public void c(String code, String message, Object details) {
                sent.add(call + " -> error " + code + ": " + message);
            }
            public void a() { sent.add(call + " -> not implemented"); }
        };
        n_2 handler = handlers.get(channel);
        if (handler == null) sent.add(call + " -> no handler (MissingPluginException)");
        else try {
            handler.N(new l8.u_2(method, arguments), result);
        } catch (RuntimeException e) {
            result.c("error", e.toString(), null);
        }
    }

    /** Listens to an event channel as Dart would; each event is recorded. */
    public void listen(String channel, Object arguments) {
        i_2 stream = streams.get(channel);
        if (stream == null) sent.add(channel + " listen -> no stream handler");
        else stream.h(arguments, event -> sent.add(channel + " event " + JSONObject.wrap(event)));
    }

    public void cancel(String channel) {
        i_2 stream = streams.get(channel);
        if (stream != null) stream.onCancel();
    }
}
