// Stand-in: library internal, declared only so library code compiles.
package headers;

public interface HeaderBuilder {
}
