// Stands in for Flutter's MethodChannel: setMethodCallHandler sets (or with null clears) the
// channel's handler.
package io.flutter.plugin.common;

/**
 * Flutter's MethodChannel also has invokeMethod for calling Dart; this stub lacks it.
 */
public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) messenger.handlers.remove(name);
        else messenger.handlers.put(name, handler);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
