// Stand-in: library internal, declared only so library code compiles.
package recording;

public class StateNames {
    public static String videoSourceStateName(int a0) { return null; }
    public static String encoderStateName(Object a0) { return null; }
}
