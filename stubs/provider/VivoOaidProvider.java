// Stand-in: library internal, declared only so library code compiles.
package provider;

public class VivoOaidProvider {
    public player.PlayerComponent owner;
}
