// Stand-in: library internal, declared only so library code compiles.
package futures;

public class Completer {
    public void setException(IllegalStateException a0) { }
    public void set(Object a0) { }
}
