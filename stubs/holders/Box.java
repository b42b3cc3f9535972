// Stand-in: library internal, declared only so library code compiles.
package holders;

public class Box {
    public Object value;
}
