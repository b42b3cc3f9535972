// Stand-in: library internal, declared only so library code compiles.
package replies;

public class ReplyHandler {
    public ReplyHandler(int a0) {
    }
}
