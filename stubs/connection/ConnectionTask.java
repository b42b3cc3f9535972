// Stand-in: Play services internal, declared only so library code compiles.
package connection;

public class ConnectionTask {
    public common.ApiClient client;
    public void process() { }
}
