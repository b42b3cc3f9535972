// Stands in for Flutter's EventChannel: B sets (or with null clears) the stream handler.
package i8;

public class e_2 {
    public lc.f_2 messenger;
    public String name;
    public Object c_3;

    public e_2(lc.f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void B(lc.i_2 handler) {
        if (handler == null) messenger.streams.remove(name);
        else messenger.streams.put(name, handler);
    }
    public e_2(lc.f_2 a0, String a1, Object a2, int a3) {
        this(a0, a1);
    }
    public e_2(android.content.Context a0, d7.e_2 a1, Object a2, int a3) {
    }
}
