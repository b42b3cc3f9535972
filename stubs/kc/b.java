// Stand-in: library internal, declared only so library code compiles.
package kc;

import io.flutter.plugin.common.EventChannel;

public class b implements EventChannel.StreamHandler {
    public b(int a0, Object a1) {
    }
    public void onListen(Object arguments, EventChannel.EventSink events) { }
    public void onCancel(Object arguments) { }
}
