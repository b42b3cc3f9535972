// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class EventStore {
    public Object component;
    public EventStore(UploadController a0) { }
    public android.database.sqlite.SQLiteDatabase openDatabase() { return null; }
    public void init() { }
    public void prepare() { }
    public void ensureRunning() { }
    public void ensureReady() { }
    public boolean hasTriggerUris() { return false; }
}
