// Stand-in: library internal, declared only so library code compiles.
package eventstore;

public class EventStore {
    public android.database.sqlite.SQLiteDatabase getDatabase() { return null; }
    public static String joinIds(Iterable a0) { return null; }
    public eventstore.StoreConfig config;
    public void recordDrop(int a0, Object a1, String a2) { }
    public java.util.ArrayList loadEvents(android.database.sqlite.SQLiteDatabase a0, transport.TransportContext a1, int a2) { return null; }
}
