// Stands in for Flutter's MethodChannel.MethodCallHandler.
package lc;

public interface n_2 {
    void N(l8.u_2 call, kc.j_2 result);
}
