// Stand-in: Guava internal, declared only so library code compiles.
package ge;

public class t_2 {
    public t_2(String a0) { }
    public String e(Iterable a0) { return null; }
}
