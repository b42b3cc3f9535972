// Stand-in: library internal, declared only so library code compiles.
package player;

public class ValueEvent {
    public ValueEvent(int a0) {
    }
}
