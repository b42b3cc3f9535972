// Stand-in: Play services internal, declared only so library code compiles.
package rpc;

public class RpcChannel {
    public boolean tryFail(Exception a0) { return false; }
}
