package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okio.BufferedSource;
import okio.Okio;

/**
 * The image loader (built in App as the singleton): load(..) makes an ImageRequest2; its loads run
 * on a small thread pool through the request handlers, go through the memory cache and are handed
 * to their target on the main thread.
 */
public class ImageLoader3 {

    /** Where a loaded image came from; the colour marks it in debug indicators. */
    public enum LoadedFrom {
        MEMORY(0xFF00FF00),
        DISK(0xFF0000FF),
        NETWORK(0xFFFF0000);

        final int debugColor;

        LoadedFrom(int debugColor) {
            this.debugColor = debugColor;
        }
    }

    /** Set once in App.onCreate. */
    public static volatile ImageLoader3 singleton;

    public final Context context;
    public final List<ImageDecoder2> requestHandlers;
    public final HttpExecutor downloader;
    public final MemoryCache memoryCache;
    public final Stats stats;
    public final ExecutorService service;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    /** The running load of each target (ImageView or BitmapTarget); a new load replaces it. */
    public final Map<Object, ImageRequest> targetToAction = new WeakHashMap<>();
    /** Loads that wait for their ImageView to be laid out (fit()). */
    public final Map<ImageView, ViewSizeWatcher> targetToDeferredRequestCreator = new WeakHashMap<>();
    public boolean indicatorsEnabled;
    public volatile boolean shutdown;

    public ImageLoader3(Context context, List<ImageDecoder2> extraRequestHandlers, HttpExecutor downloader,
                        MemoryCache memoryCache, Stats stats, ExecutorService service) {
        this.context = context;
        this.downloader = downloader;
        this.memoryCache = memoryCache;
        this.stats = stats;
        this.service = service;
        List<ImageDecoder2> handlers = new ArrayList<>();
        // resources first, then the app's own handlers, then the built-in sources
        handlers.add(new ResourceRequestHandler(context));
        if (extraRequestHandlers != null) {
            handlers.addAll(extraRequestHandlers);
        }
        handlers.add(new MediaStoreRequestHandler(context));
        handlers.add(new ContentUriLoader(context));
        handlers.add(new AssetRequestHandler(context));
        handlers.add(new ExifAwareUriLoader(context));
        handlers.add(new NetworkRequestHandler(downloader, stats));
        this.requestHandlers = Collections.unmodifiableList(handlers);
    }

    public static ImageLoader3 get() {
        if (singleton == null) {
            throw new IllegalStateException("The image loader is not set up yet (App.onCreate).");
        }
        return singleton;
    }

    public static ImageLoader3 getInstance() {
        return get();
    }

    public ImageRequest2 load(@Nullable Uri uri) {
        return new ImageRequest2(this, uri, 0);
    }

    /** A path or url; null or blank loads nothing (placeholder only). */
    public ImageRequest2 load(@Nullable String path) {
        if (path == null) {
            return new ImageRequest2(this, null, 0);
        }
        if (path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        return load(Uri.parse(path));
    }

    public ImageRequest2 load(@Nullable File file) {
        if (file == null) {
            return new ImageRequest2(this, null, 0);
        }
        return load(Uri.fromFile(file));
    }

    public ImageRequest2 load(@DrawableRes int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        return new ImageRequest2(this, null, resourceId);
    }

    public ImageRequest2 loadUri(@Nullable Uri uri) {
        return load(uri);
    }

    public ImageRequest2 loadPath(@Nullable String path) {
        return load(path);
    }

    public ImageRequest2 loadResource(@DrawableRes int resourceId) {
        return load(resourceId);
    }

    public void cancelRequest(@NonNull ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null.");
        }
        cancelExistingRequest(view);
    }

    public void cancelRequest(@NonNull BitmapTarget target) {
        if (target == null) {
            throw new IllegalArgumentException("target cannot be null.");
        }
        cancelExistingRequest(target);
    }

    public void cancelExistingRequest(Object target) {
        ImageRequest action = targetToAction.remove(target);
        if (action != null) {
            action.cancel();
        }
        if (target instanceof ImageView) {
            ImageView view = (ImageView) target;
            ViewSizeWatcher watcher = targetToDeferredRequestCreator.remove(view);
            if (watcher != null) {
                view.removeOnAttachStateChangeListener(watcher);
                view.getViewTreeObserver().removeOnPreDrawListener(watcher);
            }
        }
    }

    public void defer(ImageView view, ViewSizeWatcher request) {
        if (targetToDeferredRequestCreator.containsKey(view)) {
            cancelExistingRequest(view);
        }
        targetToDeferredRequestCreator.put(view, request);
    }

    @Nullable
    public Bitmap quickMemoryCacheCheck(String key) {
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            stats.dispatchCacheHit();
        } else {
            stats.dispatchCacheMiss();
        }
        return cached;
    }

    /** Starts the load on the pool; the result reaches the action on the main thread unless it was cancelled. */
    public void enqueueAndSubmit(final ImageRequest action) {
        Object target = action.getTarget();
        if (target != null && targetToAction.get(target) != action) {
            cancelExistingRequest(target);
            targetToAction.put(target, action);
        }
        if (shutdown) {
            return;
        }
        action.isLoading = true;
        service.submit(new Runnable() {
            @Override
            public void run() {
                Hunt hunt = null;
                Exception error = null;
                try {
                    if (!action.isCancelled) {
                        // resourceId holds the action's network policy
                        hunt = hunt(action.request, action.key, action.memoryFlags, action.resourceId);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Hunt result = hunt;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(action, result, failure);
                    }
                });
            }
        });
    }

    void deliver(ImageRequest action, Hunt hunt, Exception error) {
        action.isLoading = false;
        if (action.isCancelled) {
            return;
        }
        Object target = action.getTarget();
        if (target != null && targetToAction.get(target) == action) {
            targetToAction.remove(target);
        }
        if (hunt != null && hunt.bitmap != null) {
            action.complete(hunt.bitmap, hunt.loadedFrom);
        } else {
            action.fail(error != null ? error : new IOException("Failed to decode " + action.request));
        }
    }

    /** A loaded bitmap and where it came from. */
    public static final class Hunt {
        public final Bitmap bitmap;
        public final LoadedFrom loadedFrom;

        Hunt(Bitmap bitmap, LoadedFrom loadedFrom) {
            this.bitmap = bitmap;
            this.loadedFrom = loadedFrom;
        }
    }

    public Bitmap loadSync(RequestOptions request, String key, int memoryPolicy, int networkPolicy) throws IOException {
        Hunt hunt = hunt(request, key, memoryPolicy, networkPolicy);
        return hunt != null ? hunt.bitmap : null;
    }

    /**
     * Loads one request on the calling thread: the memory cache, else the first request handler
     * that can decode it (with its retries), then resize/crop/rotation and the transformations.
     */
    public Hunt hunt(RequestOptions request, String key, int memoryPolicy, int networkPolicy) throws IOException {
        if ((memoryPolicy & ImageRequest2.MEMORY_NO_CACHE) == 0) {
            Bitmap cached = quickMemoryCacheCheck(key);
            if (cached != null) {
                return new Hunt(cached, LoadedFrom.MEMORY);
            }
        }
        ImageDecoder2 handler = null;
        for (ImageDecoder2 candidate : requestHandlers) {
            if (candidate.canDecode(request)) {
                handler = candidate;
                break;
            }
        }
        if (handler == null) {
            throw new IllegalStateException("Unrecognized type of request: " + request);
        }
        int retries = handler.getRetryCount();
        ImageDecoder2.Result2 result;
        while (true) {
            try {
                result = handler.load(request, networkPolicy);
                break;
            } catch (IOException e) {
                if (retries-- <= 0 || !handler.shouldRetry(false, activeNetworkInfo())) {
                    throw e;
                }
            }
        }
        if (result == null) {
            return null;
        }
        Bitmap bitmap = result.bitmap;
        if (bitmap == null) {
            bitmap = decodeStream(result.source, request);
        }
        if (bitmap == null) {
            return null;
        }
        if (request.needsMatrixTransform() || result.exifRotation != 0) {
            bitmap = transformResult(request, bitmap, result.exifRotation);
        }
        for (Transformation transformation : request.transformations) {
            Bitmap transformed = transformation.transform(bitmap);
            if (transformed == null) {
                throw new IllegalStateException("Transformation " + transformation.key()
                        + " returned null after " + request.transformations.indexOf(transformation)
                        + " previous transformation(s).");
            }
            if (transformed == bitmap && bitmap.isRecycled()) {
                throw new IllegalStateException("Transformation " + transformation.key()
                        + " returned input Bitmap but recycled it.");
            }
            if (transformed != bitmap && !bitmap.isRecycled()) {
                throw new IllegalStateException("Transformation " + transformation.key()
                        + " mutated input Bitmap but failed to recycle the original.");
            }
            bitmap = transformed;
        }
        if ((memoryPolicy & ImageRequest2.MEMORY_NO_STORE) == 0) {
            memoryCache.set(key, bitmap);
        }
        return new Hunt(bitmap, result.loadedFrom);
    }

    @Nullable
    private NetworkInfo activeNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    static Bitmap decodeStream(okio.Source source, RequestOptions request) throws IOException {
        BufferedSource buffered = Okio.buffer(source);
        try {
            byte[] bytes = buffered.readByteArray();
            BitmapFactory.Options options = ImageDecoder2.createBitmapOptions(request);
            if (options != null && options.inJustDecodeBounds) {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                ImageDecoder2.calculateInSampleSizeForBounds(request.targetWidth, request.targetHeight, options, request);
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) {
                throw new IOException("Failed to decode stream.");
            }
            return bitmap;
        } finally {
            buffered.close();
        }
    }

    /** Scales to the target size (centerCrop crops the overflow, centerInside fits inside) and rotates. */
    static Bitmap transformResult(RequestOptions data, Bitmap result, int exifRotation) {
        int inWidth = result.getWidth();
        int inHeight = result.getHeight();
        int drawX = 0;
        int drawY = 0;
        int drawWidth = inWidth;
        int drawHeight = inHeight;
        Matrix matrix = new Matrix();
        if (data.rotationDegrees != 0) {
            matrix.setRotate(data.rotationDegrees);
        }
        if (exifRotation != 0) {
            matrix.preRotate(exifRotation);
        }
        if (data.hasSize()) {
            int targetWidth = data.targetWidth;
            int targetHeight = data.targetHeight;
            if (data.centerCrop) {
                float widthRatio = targetWidth != 0 ? targetWidth / (float) inWidth : targetHeight / (float) inHeight;
                float heightRatio = targetHeight != 0 ? targetHeight / (float) inHeight : targetWidth / (float) inWidth;
                float scaleX;
                float scaleY;
                if (widthRatio > heightRatio) {
                    int newSize = (int) Math.ceil(inHeight * (heightRatio / widthRatio));
                    drawY = (inHeight - newSize) / 2;
                    drawHeight = newSize;
                    scaleX = widthRatio;
                    scaleY = targetHeight / (float) drawHeight;
                } else if (widthRatio < heightRatio) {
                    int newSize = (int) Math.ceil(inWidth * (widthRatio / heightRatio));
                    drawX = (inWidth - newSize) / 2;
                    drawWidth = newSize;
                    scaleX = targetWidth / (float) drawWidth;
                    scaleY = heightRatio;
                } else {
                    scaleX = scaleY = heightRatio;
                }
                if (!data.onlyScaleDown || inWidth > targetWidth || inHeight > targetHeight) {
                    matrix.preScale(scaleX, scaleY);
                }
            } else if (data.centerInside) {
                float widthRatio = targetWidth != 0 ? targetWidth / (float) inWidth : targetHeight / (float) inHeight;
                float heightRatio = targetHeight != 0 ? targetHeight / (float) inHeight : targetWidth / (float) inWidth;
                float scale = Math.min(widthRatio, heightRatio);
                if (!data.onlyScaleDown || inWidth > targetWidth || inHeight > targetHeight) {
                    matrix.preScale(scale, scale);
                }
            } else if ((targetWidth != 0 || targetHeight != 0) && (targetWidth != inWidth || targetHeight != inHeight)) {
                float sx = targetWidth != 0 ? targetWidth / (float) inWidth : targetHeight / (float) inHeight;
                float sy = targetHeight != 0 ? targetHeight / (float) inHeight : targetWidth / (float) inWidth;
                if (!data.onlyScaleDown || inWidth > targetWidth || inHeight > targetHeight) {
                    matrix.preScale(sx, sy);
                }
            }
        }
        Bitmap newResult = Bitmap.createBitmap(result, drawX, drawY, drawWidth, drawHeight, matrix, true);
        if (newResult != result) {
            result.recycle();
            result = newResult;
        }
        return result;
    }

    /** Builds the loader; App adds its own request handlers and the OkHttp downloader. */
    public static class Builder {
        public final Context context;
        public List<ImageDecoder2> requestHandlers;
        public HttpExecutor downloader;
        public MemoryCache memoryCache;
        public ExecutorService service;
        public boolean indicatorsEnabled;

        public Builder(@NonNull Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext();
        }

        public Builder downloader(@NonNull HttpExecutor downloader) {
            if (downloader == null) {
                throw new IllegalArgumentException("Downloader must not be null.");
            }
            if (this.downloader != null) {
                throw new IllegalStateException("Downloader already set.");
            }
            this.downloader = downloader;
            return this;
        }

        public Builder memoryCache(@NonNull MemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder addRequestHandler(@NonNull ImageDecoder2 requestHandler) {
            if (requestHandlers == null) {
                requestHandlers = new ArrayList<>();
            }
            if (requestHandlers.contains(requestHandler)) {
                throw new IllegalStateException("RequestHandler already registered.");
            }
            requestHandlers.add(requestHandler);
            return this;
        }

        public ImageLoader3 build() {
            if (downloader == null) {
                downloader = new OkHttpFetcher(new OkHttpClient());
            }
            if (memoryCache == null) {
                memoryCache = new BitmapMemoryCache(context);
            }
            if (service == null) {
                service = Executors.newFixedThreadPool(3);
            }
            ImageLoader3 loader = new ImageLoader3(context, requestHandlers, downloader, memoryCache, new Stats(), service);
            loader.indicatorsEnabled = indicatorsEnabled;
            return loader;
        }
    }
}
