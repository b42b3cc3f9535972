// Stand-in: Flutter plugin internal (instance registry), declared only so library code compiles.
package cd;

public class c_2 {
    public Object f(int a0) { return null; }
}
