// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class ConfigFlag {
    public Object get(Object a0) { return null; }
}
