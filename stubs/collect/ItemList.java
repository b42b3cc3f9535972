// Stand-in: library internal, declared only so library code compiles.
package collect;

public class ItemList {
}
