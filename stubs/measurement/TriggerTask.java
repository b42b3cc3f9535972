// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class TriggerTask {
    public TriggerTask(UploadController a0, int a1) { }
    public void init() { }
}
