// Stand-in: Play services internal, declared only so library code compiles.
package bridge;

public interface BridgeCallback {
}
