// Stand-in: library internal, declared only so library code compiles.
package tasks;

public interface Continuation {
    Object removeKey(Task h);
}
