// Stand-in: library internal, declared only so library code compiles.
package camera;

public class CharacteristicsWrapper {
    public Object get(Object a0) { return null; }
}
