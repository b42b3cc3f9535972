// Stand-in: library internal, declared only so library code compiles.
package session;

public class DispatchTask {
    public DispatchTask(int a0, listeners.ListenerQueue a1, player.ValueEvent a2) {
    }
}
