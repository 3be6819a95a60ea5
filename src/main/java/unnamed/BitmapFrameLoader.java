/*
 * Plays a frame sequence from a FrameDecoder through Glide, one frame at a time. loadNextFrame
 * advances the decoder and requests that frame as a bitmap into a FrameTarget. When the bitmap
 * arrives, the target posts itself as message 1 on a main-looper handler at its due time.
 * onFrameReady then makes it the current frame, notifies listeners and asks for the next one,
 * while replaced targets are cleared through message 2. isStarted, isLoadingFrame and isCleared
 * gate the loop, and a frame that finishes while stopped waits in pendingTarget.
 */
package unnamed;

import com.bumptech.glide.util.Util;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BitmapFrameLoader {
    /**
     * byteSize, width and height describe the bitmap passed to setTransformation, not the
     * requested frame size.
     */
    public int byteSize;
    public final BitmapPool2 bitmapPool;
    public FrameTarget currentTarget;
    public Bitmap currentBitmap;
    public final Handler handler;
    public int height;
    public boolean isCleared;
    public boolean isLoadingFrame;
    public boolean isStarted;
    public FrameTarget nextTarget;
    public FrameTarget pendingTarget;
    public ImageRequestBuilder<Bitmap> requestBuilder;
    public final ImageRequestManager requestManager;
    public ImageTransformation<Bitmap> transformation;
    public int width;
    public final List<FrameListener> callbacks;
    public final FrameDecoder frameSource;

    public interface FrameListener {
        void onFrameChanged();
    }

    public BitmapFrameLoader(com.bumptech.glide.Glide glide, FrameDecoder frameSource, int targetWidth, int targetHeight, ImageTransformation<Bitmap> transformation, Bitmap firstFrame) {
        BitmapPool2 pool = glide.c;
        ImageRequestManager manager = com.bumptech.glide.Glide.with(glide.f.getBaseContext());
        ImageRequestBuilder<Bitmap> bitmapRequest = com.bumptech.glide.Glide.with(glide.f.getBaseContext()).asBitmap();
        DiskCachePolicy diskCachePolicy = DiskCachePolicy.NONE;
        // Frames skip the disk and memory caches, come from Glide's animation pool and are decoded
        // at targetWidth by targetHeight.
        ImageRequestBuilder<Bitmap> frameRequest = bitmapRequest.apply(((ImageRequestOptions) new ImageRequestOptions().diskCacheStrategy(diskCachePolicy).skipMemoryCache(true).useAnimationPool(true)).override(targetWidth, targetHeight));
        this.callbacks = new ArrayList<>();
        this.requestManager = manager;
        // All handler work, and so every frame swap, listener call and clear, runs on the main
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper(), new FrameHandlerCallback());
        this.bitmapPool = pool;
        this.handler = mainHandler;
        this.requestBuilder = frameRequest;
        this.frameSource = frameSource;
        // Runs last because it adds the transformation to the request builder assembled above;
        // firstFrame must be non-null.
        setTransformation(transformation, firstFrame);
    }

    public final void loadNextFrame() {
        // Only one frame request is in flight at a time, and a stopped loader starts none.
        if (!this.isStarted || this.isLoadingFrame) {
            return;
        }
        FrameTarget frameTarget = this.pendingTarget;
        if (frameTarget != null) {
            this.pendingTarget = null;
            onFrameReady(frameTarget);
            return;
        }
        this.isLoadingFrame = true;
        // The delay is read before advance(), and the due time is in uptime millis: at uptime
        // 10000 with a delay of 100, the frame is due at 10100.
        int nextDelay = this.frameSource.getNextDelay();
        long targetTime = SystemClock.uptimeMillis() + nextDelay;
        this.frameSource.advance();
        this.nextTarget = new FrameTarget(this.handler, this.frameSource.getCurrentFrameIndex(), targetTime);
        // A random signature keeps each frame request from being served from cache.
        ImageRequestBuilder<Bitmap> requestToLoadNextFrame = this.requestBuilder.apply((ImageRequestOptions) new ImageRequestOptions().signature(new ObjectKey(Math.random()))).load(this.frameSource);
        requestToLoadNextFrame.into(this.nextTarget, null, requestToLoadNextFrame, CallbackExecutors.MAIN);
    }

    @VisibleForTesting
    public void onFrameReady(FrameTarget frameTarget) {
        this.isLoadingFrame = false;
        if (this.isCleared) {
            // After the loader is cleared, a late frame is released via message 2 instead of being
            // shown.
            this.handler.obtainMessage(2, frameTarget).sendToTarget();
        } else if (!this.isStarted) {
            this.pendingTarget = frameTarget;
        } else {
            // A target whose bitmap is null is not shown, but the loop still moves on to the next
            // frame.
            if (frameTarget.bitmap != null) {
                Bitmap bitmap = this.currentBitmap;
                if (bitmap != null) {
                    // The initial bitmap from setTransformation goes back to the pool once the
                    // first loaded frame replaces it; later frames are freed by clearing their
                    // targets instead.
                    this.bitmapPool.put(bitmap);
                    this.currentBitmap = null;
                }
                FrameTarget frameTarget2 = this.currentTarget;
                this.currentTarget = frameTarget;
                // Walking from the end lets a listener remove itself during its call without the
                // next one being skipped.
                for (int size = this.callbacks.size() - 1; size >= 0; size--) {
                    this.callbacks.get(size).onFrameChanged();
                }
                if (frameTarget2 != null) {
                    // The replaced target is cleared through a posted message, so the clear runs
                    // after the listeners have moved to the new frame.
                    this.handler.obtainMessage(2, frameTarget2).sendToTarget();
                }
            }
            loadNextFrame();
        }
    }

    public class FrameHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // what 1 delivers a loaded frame and what 2 clears a target; returning false for 2 and
            // for unknown codes lets the Handler's own handleMessage also run.
            int i = message.what;
            if (i == 1) {
                FrameTarget frameTarget = (FrameTarget) message.obj;
                BitmapFrameLoader.this.onFrameReady(frameTarget);
                return true;
            } else if (i != 2) {
                return false;
            } else {
                BitmapFrameLoader.this.requestManager.clear((FrameTarget) message.obj);
                return false;
            }
        }
    }

    public void setTransformation(ImageTransformation<Bitmap> imageTransformation, Bitmap bitmap) {
        this.transformation = Objects.requireNonNull(imageTransformation, "Argument must not be null");
        this.currentBitmap = Objects.requireNonNull(bitmap, "Argument must not be null");
        this.requestBuilder = this.requestBuilder.apply(new ImageRequestOptions().transform(imageTransformation, true));
        this.byteSize = Util.getBitmapByteSize(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    @VisibleForTesting
    public static class FrameTarget extends SimpleSizedTarget {
        public Bitmap bitmap;
        public final Handler handler;
        public final int index;
        public final long targetTime;

        public FrameTarget(Handler handler, int i, long j) {
            this.handler = handler;
            this.index = i;
            this.targetTime = j;
        }

        @Override
        public void onLoadStarted(@Nullable Drawable drawable) {
            this.bitmap = null;
        }

        @Override
        public void onResourceReady(@NonNull Object obj, @Nullable ResourceTransition transition) {
            this.bitmap = (Bitmap) obj;
            // sendMessageAtTime uses the same uptime clock that targetTime was computed on, so a
            // frame that loads after its due time is handled at once.
            this.handler.sendMessageAtTime(this.handler.obtainMessage(1, this), this.targetTime);
        }
    }
}
