// Stand-in: library internal, declared only so library code compiles.
package session;

public class TextBuilder {
    public static StringBuilder start(String a0, String a1, int a2) { return null; }
}
