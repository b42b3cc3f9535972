// Stand-in: library internal, declared only so library code compiles.
package dynamicrange;

public class ProfilesAdapter {
    public ProfilesAdapter(android.hardware.camera2.params.DynamicRangeProfiles a0) {
    }
}
