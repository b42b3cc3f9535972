// Stand-in: library internal, declared only so library code compiles.
package loading;

public class LoadData {
}
