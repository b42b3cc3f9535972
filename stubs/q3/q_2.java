// Stand-in: media3 internal, declared only so library code compiles.
package q3;

public class q_2 {
    public String a;
    public String b;
}
