// Stand-in: library internal, declared only so library code compiles.
package LargeJpegImageQuirk;

public class a {
}
