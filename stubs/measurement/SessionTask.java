// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class SessionTask {
    public SessionTask(ServiceConnector a0, int a1) { }
}
