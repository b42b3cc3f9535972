// Stand-in: library internal, declared only so library code compiles.
package webview;

public class ChannelApi {
    public app.camera.pipeline.ApiRegistrar registrar;
}
