// Stand-in: library internal, declared only so library code compiles.
package common;

public class EnumCompanion {
    public EnumCompanion(int a0) {
    }
}
