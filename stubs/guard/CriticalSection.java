// Stand-in: library internal, declared only so library code compiles.
package guard;

public interface CriticalSection {
    Object execute2();
}
