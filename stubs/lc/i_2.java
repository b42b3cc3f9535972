package lc;

// Stands in for Flutter's EventChannel.StreamHandler: h = onListen.
public interface i_2 {
    void h(Object arguments, h events);

    void onCancel();
}
