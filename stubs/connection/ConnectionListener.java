// Stand-in: Play services internal, declared only so library code compiles.
package connection;

public class ConnectionListener {
    public void onFailure(results.ConnectionStatus a0) { }
}
