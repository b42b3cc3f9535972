// Stand-in: library internal, declared only so library code compiles.
package player;

public class PlayerComponent {
    public Player player;
    public static class Player { public listeners.ListenerQueue listeners; }
}
