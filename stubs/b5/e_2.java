// Stand-in: Flutter plugin internal, declared only so library code compiles.
package b5;

public class e_2 {
}
