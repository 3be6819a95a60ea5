package unnamed;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;

/**
 * Transforms a bitmap; the key identifies the transformation.
 */
public interface BitmapTransformer extends com.squareup.picasso.Transformation {
    /** Returns the key identifying this transformation. */
    String key();

    /** Transforms the source bitmap. */
    Bitmap transform(Bitmap source);

	/**
	 * Transforms an image
	 *
	 * @param reusePool    bitmap pool
	 * @param input        image source bitmap
	 * @param size         target size
	 * @param continuation continuation receiving the transformed bitmap
	 * @return the transformed bitmap or a suspension marker
	 */
	default Object transform(BitmapPool2 reusePool, Bitmap input, ParcelableBase size, Continuation<? super Bitmap> continuation) {
		return transform(input);
	}
}
