/*
 * Wraps a GIF drawable as a resource. Its size is the frame source's byte size plus the first
 * frame's size. Initializing prepares the first frame for drawing. Recycling stops playback and
 * releases every piece of frame-loader state.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * A resource wrapping an {@link GifDrawable}.
 */
public class GifDrawableResource extends DrawableResource<GifDrawable> {
    /**
     * Constructor accepting the {@link GifDrawable} to wrap.
     *
     * @param drawable The {@link GifDrawable} to wrap.
     */
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        GifFrameLoader loader = drawable.state.frameLoader;
        // For example, a 40000-byte frame source plus a 10000-byte first frame reports 50000.
        return loader.frameSource.getByteSize() + loader.firstFrameSize;
    }

    @Override
    public void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.isRecycled = true;
        GifFrameLoader loader = drawable.state.frameLoader;
        loader.callbacks.clear();
        // The current bitmap goes back to the pool and the reference is dropped, so the loader
        // cannot draw a pooled bitmap.
        if (loader.currentBitmap != null) {
            loader.bitmapPool.put(loader.currentBitmap);
            loader.currentBitmap = null;
        }
        loader.isStarted = false;
        // Each of the three targets (current, next, pending) is cleared through the request
        // manager and then nulled.
        GifFrameLoader.FrameTarget target = loader.currentTarget;
        if (target != null) {
            loader.requestManager.clear(target);
            loader.currentTarget = null;
        }
        target = loader.nextTarget;
        if (target != null) {
            loader.requestManager.clear(target);
            loader.nextTarget = null;
        }
        target = loader.pendingTarget;
        if (target != null) {
            loader.requestManager.clear(target);
            loader.pendingTarget = null;
        }
        // The frame source is cleared last, after all requests using it are gone.
        loader.frameSource.clear();
        loader.isCleared = true;
    }
}
