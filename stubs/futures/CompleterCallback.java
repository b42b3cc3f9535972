// Stand-in: library internal, declared only so library code compiles.
package futures;

public class CompleterCallback {
    public CompleterCallback(int a0, concurrent.Completer a1) {
    }
}
