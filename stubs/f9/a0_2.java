// Stand-in: Flutter embedding internal, declared only so library code compiles.
package f9;

public class a0_2 {
}
