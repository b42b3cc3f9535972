// Stand-in: Play services internal, declared only so library code compiles.
package common;

public class BaseClient {
    public void disconnect(String a0) { }
}
