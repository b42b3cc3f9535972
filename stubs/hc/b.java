// Stands in for Flutter's FlutterPlugin.
package hc;

public interface b {
    void onAttachedToEngine(a_2 binding);

    void onDetachedFromEngine(a_2 binding);
}
