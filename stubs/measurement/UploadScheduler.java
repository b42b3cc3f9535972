// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class UploadScheduler {
    public UploadController service;
    public UploadScheduler(UploadController a0) { }
    public void schedule(long a0) { }
}
