// Stand-in: Flutter plugin UI internal, declared only so library code compiles.
package ui;

public class StreamSession {
    public android.content.DialogInterface.OnDismissListener dismissListener;
    public android.content.DialogInterface dialog;
}
