package unnamed;

import androidx.annotation.Nullable;

import io.flutter.view.TextureRegistry;

/**
 * Both static helpers take a Flutter surface texture entry and a nullable listener; their bodies
 * are empty, so the entry and listener are left untouched.
 */
public final class TextureListeners {
    public static void setFrameConsumedListener(
            TextureRegistry.SurfaceTextureEntry surfaceTextureEntry,
            @Nullable TextureRegistry.OnFrameConsumedListener frameConsumedListener) {}

    public static void setTrimMemoryListener(
            TextureRegistry.SurfaceTextureEntry surfaceTextureEntry,
            @Nullable TextureRegistry.OnTrimMemoryListener trimMemoryListener) {}
}
