// Stand-in: media3 internal, declared only so library code compiles.
package d4;

public class r {
    public Tracks k0;
    public void c() { }

    public static class Tracks {
        public java.util.List b;
    }
}
