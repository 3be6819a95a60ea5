// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (the listener interfaces plugins implement).
package io.flutter.plugin.common;

import android.content.Intent;

/** Callbacks that an activity passes on to the plugins that asked for them. */
public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}
