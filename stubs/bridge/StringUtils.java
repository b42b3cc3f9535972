// Stand-in: library internal, declared only so library code compiles.
package bridge;

public class StringUtils {
}
