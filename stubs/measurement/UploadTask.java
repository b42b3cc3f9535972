// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class UploadTask {
    public TimeStamp timer;
    public UploadTask(UploadController a0) { }
    public void init() { }
}
