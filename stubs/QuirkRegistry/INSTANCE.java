// Stand-in: library internal, declared only so library code compiles.
package QuirkRegistry;

public class INSTANCE {
}
