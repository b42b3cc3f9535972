// Stand-in: library internal, declared only so library code compiles.
package linkedmap;

public class LinkedEntry {
    public Object value;
    public LinkedEntry(androidx.lifecycle.a0_2 a0, androidx.lifecycle.z a1) {
    }
    public LinkedEntry next;
    public LinkedEntry previous;
}
