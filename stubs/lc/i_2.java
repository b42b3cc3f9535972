// Stands in for Flutter's EventChannel.StreamHandler: h = onListen.
package lc;

public interface i_2 {
    void h(Object arguments, h events);

    void onCancel();
}
