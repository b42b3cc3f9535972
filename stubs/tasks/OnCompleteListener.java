// Stand-in: library internal, declared only so library code compiles.
package tasks;

public interface OnCompleteListener {
    void handleEvent(Task h);
}
