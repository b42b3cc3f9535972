// Stand-in: library internal, declared only so library code compiles.
package lists;

public class ListUtil {
    public static Object listOf(webview.ScriptChannel a0, String a1) { return null; }
}
