// Stands in for Flutter's PluginRegistry.ActivityResultListener.
package lc;

import android.content.Intent;

public interface q_2 {
    boolean a(int requestCode, int resultCode, Intent data);
}
