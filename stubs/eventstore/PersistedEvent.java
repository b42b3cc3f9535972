// Stand-in: library internal, declared only so library code compiles.
package eventstore;

public class PersistedEvent {
    public long id;
    public Record record;
    public interface Record { com.google.android.gms.internal.measurement.bf_2 toBuilder(); }
    public Object context;
    public PersistedEvent(long a0, Object a1, Object a2) {
    }
}
