// Stand-in: library internal, declared only so library code compiles.
package config;

public class TypedConstant {
}
