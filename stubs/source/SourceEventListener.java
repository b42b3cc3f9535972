// Stand-in: library internal, declared only so library code compiles.
package source;

public class SourceEventListener {
    public void onEvent(Object a0, Object a1, loading.LoadData a2) { }
}
