// Stand-in: library internal, declared only so library code compiles.
package w7;

public interface b {
}
