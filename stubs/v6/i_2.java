// Stand-in: Flutter embedding internal, declared only so library code compiles.
package v6;

public class i_2 {
}
