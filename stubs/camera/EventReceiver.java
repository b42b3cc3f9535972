// Stand-in: library internal, declared only so library code compiles.
package camera;

public interface EventReceiver {
    void forward(Event event);
}
