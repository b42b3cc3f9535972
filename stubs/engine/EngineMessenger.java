// Stand-in: library internal, declared only so library code compiles.
package engine;

public class EngineMessenger {
}
