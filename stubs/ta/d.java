// Stand-in: library internal, declared only so library code compiles.
package ta;

public class d {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
}
