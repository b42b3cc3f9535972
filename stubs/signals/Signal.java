// Stand-in: library internal, declared only so library code compiles.
package signals;

public class Signal {
}
