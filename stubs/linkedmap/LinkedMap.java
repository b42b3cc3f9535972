// Stand-in: library internal, declared only so library code compiles.
package linkedmap;

public class LinkedMap {
    public linkedmap.LinkedEntry get(androidx.lifecycle.a0_2 a0) { return null; }
    public int size;
    public LinkedEntry end;
    public LinkedEntry start;
}
