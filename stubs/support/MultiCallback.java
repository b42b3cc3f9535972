// Stand-in: library internal, declared only so library code compiles.
package support;

public class MultiCallback {
    public void onFailure(capture.CaptureFailure a0) { }
    public Object second;
    public Object first;
    public MultiCallback(messaging.MessageSender a0, String a1, Object a2, Object a3, int a4) {
    }
    public void send(Object a0, app.views.ViewCallback a1) { }
}
