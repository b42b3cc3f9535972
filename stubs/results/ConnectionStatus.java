// Stand-in: Play services internal, declared only so library code compiles.
package results;

public class ConnectionStatus {
    public ConnectionStatus(int a0, Object a1, Object a2) { }
}
