// Stand-in: Flutter embedding internal, declared only so library code compiles.
package app.bridge;

public class h0_2 {
    public long c;
}
