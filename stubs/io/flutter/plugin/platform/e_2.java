// Stand-in: library internal, declared only so library code compiles.
package io.flutter.plugin.platform;

public class e_2 {
    public Holder b;
    public static class Holder { public Object d; }
}
