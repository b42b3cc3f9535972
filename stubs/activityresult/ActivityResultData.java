// Stand-in: library internal, declared only so library code compiles.
package activityresult;

public class ActivityResultData {
    public Object resultCode;
    public Object data;
}
