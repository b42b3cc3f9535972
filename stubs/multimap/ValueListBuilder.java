// Stand-in: library internal, declared only so library code compiles.
package multimap;

public class ValueListBuilder {
    public void add(String a0) { }
}
