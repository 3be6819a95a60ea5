// Stand-in for Flutter's io.flutter.view.TextureRegistry (the types the code names).
package io.flutter.view;

import android.graphics.SurfaceTexture;

/** Textures that native code draws into and a Flutter view would show. */
public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();

        default void setOnFrameConsumedListener(OnFrameConsumedListener listener) {
        }

        default void setOnTrimMemoryListener(OnTrimMemoryListener listener) {
        }
    }

    interface OnFrameConsumedListener {
        void onFrameConsumed();
    }

    interface OnTrimMemoryListener {
        void onTrimMemory(int level);
    }
}
