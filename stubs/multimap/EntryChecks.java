// Stand-in: library internal, declared only so library code compiles.
package multimap;

public class EntryChecks {
    public static void checkEntry(String a0, String a1) { }
}
