// Stand-in: Play services internal, declared only so library code compiles.
package rpc;

public class Subscription {
    public void trigger() { }
}
