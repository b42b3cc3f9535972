// Stand-in: SDK-internal constants holder, declared only so library code compiles.
package app.bridge;

public final class Bridge {
    public static int code() { return 0; }
    public static int status() { return 0; }
}
