package io.flutter.plugin.platform;

import android.view.View;

// Stands in for Flutter's PlatformView.
public interface PlatformView {
    View getView();

    void dispose();
}
