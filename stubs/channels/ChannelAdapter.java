// Stand-in: library internal, declared only so library code compiles.
package channels;

public class ChannelAdapter {
    public ChannelAdapter(Object a0, String a1, Object a2, Object a3, int a4) {
    }
    public void setHandler(Object a0) { }
}
