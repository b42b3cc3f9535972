package hc;

// Stands in for Flutter's FlutterPlugin.
public interface b {
    void onAttachedToEngine(a_2 binding);

    void onDetachedFromEngine(a_2 binding);
}
