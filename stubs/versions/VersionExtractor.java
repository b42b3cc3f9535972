// Stand-in: library internal, declared only so library code compiles.
package versions;

public class VersionExtractor {
    public Object extract(android.content.Context a0) { return null; }
}
