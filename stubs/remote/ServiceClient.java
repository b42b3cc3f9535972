// Stand-in: library internal, declared only so library code compiles.
package remote;

public class ServiceClient {
    public Object getService() { return null; }
}
