// Stand-in: library internal, declared only so library code compiles.
package webview;

public class ScriptChannel {
    public webview.ChannelApi api;
}
