// Stand-in: library internal, declared only so library code compiles.
package inject;

public interface InstanceFactory {
    Object get();
}
