// Stand-in: library internal, declared only so library code compiles.
package collections;

public class EmptyListHolder {
    public static java.util.List EMPTY;
}
