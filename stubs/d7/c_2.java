// Stand-in: library internal, declared only so library code compiles.
package d7;

public class c_2 {
    public Object b_2;
    public Client c_3;
    public c7.a_2 g;
    public Listener h;
    public Listener d;
    public interface Listener { void a(android.location.Location location); }
    public interface Client { void e(Object o); }
}
