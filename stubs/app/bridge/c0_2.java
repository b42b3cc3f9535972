// Stand-in: Flutter embedding internal, declared only so library code compiles.
package app.bridge;

public class c0_2 {
    public void h(boolean a0) { }
}
