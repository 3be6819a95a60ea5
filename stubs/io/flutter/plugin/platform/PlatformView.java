// Stand-in for Flutter's io.flutter.plugin.platform.PlatformView.
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view that a Flutter screen embeds. */
public interface PlatformView {
    View getView();

    void dispose();
}
