package unnamed;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;

/**
 * Applies a transformation to a bitmap.
 */
public interface BitmapTransformer {
	/**
	 * Transforms an image
	 *
	 * @param reusePool    bitmap pool
	 * @param input        image source bitmap
	 * @param size         target size
	 * @param continuation continuation receiving the transformed bitmap
	 * @return the transformed bitmap or a suspension marker
	 */
	Object transform(BitmapPool2 reusePool, Bitmap input, ParcelableBase size, Continuation<? super Bitmap> continuation);

	/**
	 * Cache key
	 */
	String key();
}
