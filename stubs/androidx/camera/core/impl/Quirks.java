// Stand-in: CameraX internal, declared only so library code compiles.
package androidx.camera.core.impl;

public class Quirks {
    public Object get(Class a0) { return null; }
    /**
     * Null here, where CameraX returns a list, empty when nothing matches.
     */
    public java.util.ArrayList getAll(Class a0) { return null; }
    public boolean contains(Class a0) { return false; }
}
