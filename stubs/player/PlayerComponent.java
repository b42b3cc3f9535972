// Stand-in: library internal, declared only so library code compiles.
package player;

public class PlayerComponent {
}
