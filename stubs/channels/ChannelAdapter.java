// Stand-in: library internal, declared only so library code compiles.
package channels;

public class ChannelAdapter {
    public ChannelAdapter(engine.EngineMessenger a0, String a1, Object a2, Object a3, int a4) {
    }
    public ChannelAdapter(messaging.MessageSender a0, String a1, Object a2, Object a3, int a4) {
    }
    public Object setHandler(handlers.CallHandler a0) { return null; }
    public Object setHandler(requests.RtspRequestHandler a0) { return null; }
}
