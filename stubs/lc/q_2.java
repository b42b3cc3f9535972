package lc;

import android.content.Intent;

// Stands in for Flutter's PluginRegistry.ActivityResultListener.
public interface q_2 {
    boolean a(int requestCode, int resultCode, Intent data);
}
