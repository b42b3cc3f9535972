// Stand-in: library internal, declared only so library code compiles.
package collections;

public class CollectionSizes {
    public static int sizeOrDefault(java.util.ArrayList a0, int a1) { return 0; }
}
