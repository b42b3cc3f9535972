// Stand-in: a library service-binder event, declared only so library code compiles.
package events;

public class UploadResultEvent {
    public android.os.IBinder getBinder() { return null; }
}
