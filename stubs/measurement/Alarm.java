// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class Alarm {
    public Alarm(UploadController a0) { }
    public void init() { }
}
