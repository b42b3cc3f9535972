// Stand-in: Play services internal, declared only so library code compiles.
package rpc;

public class Subscriber {
    public final Object lock = new Object();
    public Object subscription;
}
