// Stand-in: library internal, declared only so library code compiles.
package parcel;

public class ParcelMarkers {
    public static int FLAG;
}
