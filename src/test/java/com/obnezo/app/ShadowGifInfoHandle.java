package com.obnezo.app;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library's native decoder as this host has it: its .so can't load on the JVM, so the handle loads no library
 * and decodes nothing; every GIF opens as one blank 1x1 frame (the library's other native calls answer their defaults).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** A GIF resource is not read (closing its descriptor here needs java.io opened to Robolectric on Java 17). */
    @Implementation
    protected void __constructor__(AssetFileDescriptor descriptor) {
    }

    @Implementation
    protected static int getWidth(long gifInfoPtr) {
        return 1;
    }

    @Implementation
    protected static int getHeight(long gifInfoPtr) {
        return 1;
    }
}
