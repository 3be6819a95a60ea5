/*
 * Renders a Drawable into a Bitmap of a computed size. A BitmapDrawable's own bitmap is reused
 * when its config matches and either allowHardware is true, the request is OriginalSize, or the
 * bitmap already has the computed size. Otherwise a bitmap of the size SizeUtils.computeDstSize
 * derives is taken from bitmapPool. The drawable is drawn into it under temporary bounds, and its
 * previous bounds are then restored.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.WorkerThread

class DrawableBitmapConverter(private val bitmapPool: BitmapPool2) {
    @WorkerThread
    fun drawToBitmap(
        drawable: Drawable,
        config: Bitmap.Config,
        dst_size: ParcelableBase,
        scale: ScaleMode,
        allowHardware: Boolean,
    ): Bitmap {
        val is_bitmap_drawable = drawable is BitmapDrawable
        if (is_bitmap_drawable) {
            val bitmap = (drawable as BitmapDrawable).bitmap
            if (bitmap.config == safeConfigOrDefault(config)) {
                // allowHardware alone lets the existing bitmap through even when its size differs
                // from what dst_size would produce.
                if (allowHardware || dst_size is OriginalSize || dst_size == SizeUtils.computeDstSize(
                        bitmap.width,
                        bitmap.height,
                        dst_size,
                        scale
                    )
                ) {
                    return bitmap
                }
            }
        }

        val drawable_intrinsic_width: Int =
            (if (is_bitmap_drawable) drawable as BitmapDrawable
            else null)?.bitmap?.width
                ?: drawable.intrinsicWidth
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, is treated as
        // 512 pixels on that side.
        val original_width = if (drawable_intrinsic_width <= 0) 512 else drawable_intrinsic_width
        val original_height =
            ((if (is_bitmap_drawable) drawable as BitmapDrawable
            else null)?.bitmap?.height
                ?: drawable.intrinsicHeight).let { if (it <= 0) 512 else it }
        val target_size = SizeUtils.computeDstSize(
            original_width,
            original_height,
            dst_size,
            scale
        )

        val target_bitmap: Bitmap
        val (target_bitmap_width, target_bitmap_height) = target_size
        // The pooled bitmap's previous pixels are not cleared here before drawing.
        target_bitmap = bitmapPool.get(
            target_bitmap_width,
            target_bitmap_height,
            safeConfigOrDefault(config)
        )

        val old_left: Int
        val old_top: Int
        val old_right: Int
        val old_bottom: Int
        run {
            val bounds = drawable.bounds
            old_left = bounds.left
            old_top = bounds.top
            old_right = bounds.right
            old_bottom = bounds.bottom
        }
        // Bounds are stretched to the whole target for drawing, then restored so other users of
        // this drawable keep their layout.
        drawable.setBounds(0, 0, target_bitmap_width, target_bitmap_height)
        val canvas = Canvas(target_bitmap)
        drawable.draw(canvas)
        drawable.setBounds(old_left, old_top, old_right, old_bottom)

        return target_bitmap
    }
}
