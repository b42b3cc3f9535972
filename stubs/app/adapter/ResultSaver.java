// Stand-in: library internal, declared only so library code compiles.
package app.adapter;

public class ResultSaver {
    public static void save(String a0, Object a1) { }
}
