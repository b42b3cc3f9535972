// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class ServiceCallTask {
    public ServiceCallTask(ServiceConnector a0, SessionInfo a1, int a2) { }
}
