// Stand-in: library internal, declared only so library code compiles.
package webview;

public class ChannelError {
    public ChannelError(String a0, String a1, String a2) {
    }
}
