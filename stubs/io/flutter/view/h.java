// Stand-in: Flutter's AccessibilityBridge, declared only so library code compiles.
package io.flutter.view;

public class h {
    public boolean u;
    public android.content.ContentResolver f;
    public int l;
    public i8.e_2 b;
}
