// Stand-in: library internal, declared only so library code compiles.
package parsing;

public class ParseInput {
}
