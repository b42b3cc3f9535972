// Stand-in: library internal, declared only so library code compiles.
package eventstore;

public interface DatabaseFunction {
    Object applyToDatabase(Object o);
}
