/*
 * Main-thread callbacks for the three outcomes of a drawable load: failure, placeholder set and
 * success.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.MainThread;

public interface DrawableTarget {

	@MainThread
	void onLoadFailed(Drawable errorDrawable);

	@MainThread
	void onPlaceholderSet(Drawable placeholderDrawable);

	@MainThread
	void onSuccess(Drawable resultDrawable);

}
