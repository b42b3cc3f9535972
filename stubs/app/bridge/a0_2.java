// Stand-in: Flutter embedding internal, declared only so library code compiles.
package app.bridge;

public class a0_2 {
    public void b(boolean a0, long a1, long a2, long a3) { }
}
