// Stand-in: library internal, declared only so library code compiles.
package versions;

public class VersionEntry {
    public VersionEntry(String a0, Object a1) {
    }
}
