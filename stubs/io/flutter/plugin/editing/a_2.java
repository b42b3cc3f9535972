// Stand-in: library internal, declared only so library code compiles.
package io.flutter.plugin.editing;

public interface a_2 {
    void accept(Object client, Object taskResult);
}
