// Stand-in: library internal, declared only so library code compiles.
package components;

public interface ComponentFactory {
    Object invokeTraced(StageEvent stageEvent);
}
