// Stand-in: library internal, declared only so library code compiles.
package model;

public class RequestParcel {
    public void writeToParcel(android.os.Parcel a0, int a1) { }
}
