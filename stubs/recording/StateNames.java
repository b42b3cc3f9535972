// Stand-in: library internal, declared only so library code compiles.
package recording;

public class StateNames {
    public static Object videoSourceStateName(int a0) { return null; }
    public Object encoderStateName(Object a0) { return null; }
}
