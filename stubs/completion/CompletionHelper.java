// Stand-in: library internal, declared only so library code compiles.
package completion;

public class CompletionHelper {
    public static void complete(Object a0, deferred.PendingResult a1) { }
    public static Object fail(deferred.PendingResult a0, Throwable a1) { return null; }
}
