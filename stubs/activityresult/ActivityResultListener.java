// Stand-in: library internal, declared only so library code compiles.
package activityresult;

public interface ActivityResultListener {
    void onActivityResult(Object value);
}
