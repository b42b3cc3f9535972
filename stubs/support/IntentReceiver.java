// Stand-in: library internal, declared only so library code compiles.
package support;

public class IntentReceiver {
    public void onIntent(android.content.Intent a0) { }
}
