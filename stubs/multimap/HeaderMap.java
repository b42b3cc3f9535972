// Stand-in: library internal, declared only so library code compiles.
package multimap;

public class HeaderMap {
    public static HeaderMap create() { return null; }
    public Object get(String a0) { return null; }
    public void put(String a0, multimap.ValueListBuilder a1) { }
}
