// Stand-in: AndroidX cursor adapter internal, declared only so library code compiles.
package h0;

public class v1_2 extends z2.a_2 {
}
