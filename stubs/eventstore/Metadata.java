// Stand-in: library internal, declared only so library code compiles.
package eventstore;

public class Metadata {
    public Metadata(String a0, String a1) {
    }
    public Object name;
    public Object value;
}
