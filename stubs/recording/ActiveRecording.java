// Stand-in: library internal, declared only so library code compiles.
package recording;

public class ActiveRecording {
    public boolean finalized;
}
