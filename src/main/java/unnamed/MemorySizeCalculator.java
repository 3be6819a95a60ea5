/*
 * Splits an app's memory budget into array pool, memory cache and bitmap pool sizes, all fixed at
 * construction. Builder gathers the ActivityManager, the display metrics and a bitmap pool
 * multiplier. The constructor takes a cap from the memory class, reserves the array pool from it,
 * and sizes the memory cache at two screens and the bitmap pool at multiplier screens. When the
 * two don't fit, both are scaled down together.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

public final class MemorySizeCalculator {
    public final Context context;
    public final int arrayPoolSize;
    public final int memoryCacheSize;
    public final int bitmapPoolSize;

    public MemorySizeCalculator(Builder builder) {
        this.context = builder.context;
        this.arrayPoolSize = builder.activityManager.isLowRamDevice() ? 2097152 : 4194304;
        float f;
        // Cap in bytes: a memory class of 256 MB on a device that is not low-RAM gives 268,435,456
        // * 0.4 = 107,374,182.
        int maxSize = Math.round((float) (builder.activityManager.getMemoryClass() * 1024 * 1024) * (builder.activityManager.isLowRamDevice() ? 0.33F : 0.4F));
        DisplayMetrics displayMetrics = ((DisplayMetricsProvider) builder.screenDimensions).displayMetrics;

        // Bytes for one full screen at four bytes per pixel; 1080x1920 gives 8,294,400.
        int screenSize = displayMetrics.widthPixels * displayMetrics.heightPixels * 4;
        int targetBitmapPoolSize = Math.round(screenSize * builder.memoryCacheScale);
        int targetMemoryCacheSize = Math.round(2.0F * screenSize);
        int maxSize1 = maxSize - this.arrayPoolSize;
        // Continuing the example with multiplier 1: 16,588,800 + 8,294,400 = 24,883,200 fits
        // within 107,374,182 - 4,194,304, so both targets stand.
        if (targetMemoryCacheSize + targetBitmapPoolSize <= maxSize1) {
            this.memoryCacheSize = targetMemoryCacheSize;
            this.bitmapPoolSize = targetBitmapPoolSize;
        } else {
            // Otherwise the remaining budget is split in the ratio 2 to multiplier. E.g.,
            // 20,000,000 with multiplier 1 gives f = 6,666,666.67, a cache of 13,333,333 and a
            // pool of 6,666,667.
            f = (maxSize1) / (builder.memoryCacheScale + 2.0F);
            this.memoryCacheSize = Math.round(2.0F * f);
            this.bitmapPoolSize = Math.round(f * builder.memoryCacheScale);
        }

        if (Log.isLoggable("MemorySizeCalculator", Log.DEBUG)) {
            formatBytes(this.memoryCacheSize);
            formatBytes(this.bitmapPoolSize);
            formatBytes(this.arrayPoolSize);
            formatBytes(maxSize);
            builder.activityManager.getMemoryClass();
            builder.activityManager.isLowRamDevice();
        }
    }

    public final String formatBytes(int size) {
        return Formatter.formatFileSize(context, (long) size);
    }

    public interface ScreenDimensionsProvider {
    }

    public static final class DisplayMetricsProvider implements ScreenDimensionsProvider {
        public final DisplayMetrics displayMetrics;

        public DisplayMetricsProvider(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }
    }

    public static final class Builder {
        /**
         * 4 below Android O, 1 from O onward.
         */
        public static final int bitmapPoolRatio = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 4 : 1);
        public final Context context;
        public ActivityManager activityManager;
        public ScreenDimensionsProvider screenDimensions;
        /**
         * Reads the static bitmapPoolRatio; static access does not dereference the null.
         */
        public float memoryCacheScale = ((Builder) null).bitmapPoolRatio;

        public Builder(Context context) {
            this.context = context;
            this.activityManager = (ActivityManager) context.getSystemService("activity");
            this.screenDimensions = new DisplayMetricsProvider(context.getResources().getDisplayMetrics());
            // On O and later, low-RAM devices get multiplier 0, so the bitmap pool target becomes
            // 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.activityManager.isLowRamDevice()) {
                this.memoryCacheScale = 0.0F;
            }
        }
    }
}
