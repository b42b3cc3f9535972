// Stand-in: library internal, declared only so library code compiles.
package reporting;

public class FlagStore {
    public void put(String a0, Boolean a1) { }
}
