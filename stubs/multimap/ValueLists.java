// Stand-in: library internal, declared only so library code compiles.
package multimap;

public class ValueLists {
    public static ValueListBuilder builderWithCapacity(int a0) { return null; }
}
