// Stand-in: library internal, declared only so library code compiles.
package inject;

public class InstanceProvider {
    public Object get() { return null; }
}
