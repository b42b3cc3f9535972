// Stands in for Flutter's ActivityAware.
package ic;

public interface a_2 {
    void onAttachedToActivity(b binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(b binding);

    void onDetachedFromActivity();
}
