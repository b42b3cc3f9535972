// Stand-in: Firebase (datatransport) internal, declared only so library code compiles.
package r7;

public enum d {
    HIGHEST
}
