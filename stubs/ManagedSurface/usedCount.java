// Stand-in: library internal, declared only so library code compiles.
package ManagedSurface;

public class usedCount {
}
