// Stand-in: library internal, declared only so library code compiles.
package components;

public class Component {
    public ComponentFactory factory;
}
