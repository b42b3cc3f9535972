// Stand-in: library internal, declared only so library code compiles.
package eventstore;

public class EventStore {
    public Object getDatabase() { return null; }
    public static Object joinIds(Iterable a0) { return null; }
    public eventstore.StoreConfig config;
    public void recordDrop(int a0, Object a1, String a2) { }
    public java.util.ArrayList loadEvents(android.database.sqlite.SQLiteDatabase a0, transport.TransportContext a1, int a2) { return null; }
    public Object loadEvents(android.database.sqlite.SQLiteDatabase a0, Object a1, int a2) { return null; }
}
