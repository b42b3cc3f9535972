// Stand-in: library internal, declared only so library code compiles.
package collections;

public class SimpleMap {
    public void remove(String a0) { }
}
