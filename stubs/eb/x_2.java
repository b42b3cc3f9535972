// Stands in for Flutter's MethodChannel: c0 sets (or with null clears) the channel's handler.
package eb;

public class x_2 {
    public final lc.f_2 messenger;
    public final String name;

    public x_2(lc.f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void c0(lc.n_2 handler) {
        if (handler == null) messenger.handlers.remove(name);
        else messenger.handlers.put(name, handler);
    }
}
