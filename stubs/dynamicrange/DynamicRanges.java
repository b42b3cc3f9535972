// Stand-in: library internal, declared only so library code compiles.
package dynamicrange;

public class DynamicRanges {
    public static app.core.ValueHolder DEFAULT;
}
