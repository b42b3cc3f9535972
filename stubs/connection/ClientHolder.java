// Stand-in: Play services internal, declared only so library code compiles.
package connection;

public class ClientHolder {
    public ConnectionListener manager;
}
