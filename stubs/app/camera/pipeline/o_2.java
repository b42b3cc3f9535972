// Stand-in: Play services Tasks internal, declared only so library code compiles.
package app.camera.pipeline;

public class o_2 {
    public static Exception n(j9.h a0) { return null; }
}
