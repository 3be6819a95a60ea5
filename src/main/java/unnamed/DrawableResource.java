/*
 * Wraps a non-null Drawable as a Glide resource. Its get hands out a separate Drawable per call
 * when possible, and its initialize prepares the bitmap for drawing ahead of time. The remaining
 * Resource methods are left to subclasses.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {

    public final T drawable;

    public DrawableResource(T drawable) {
        Objects.requireNonNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    @Override
    @NonNull
    public Object get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // newDrawable shares the ConstantState's data but gives each caller its own bounds and
        // state. A drawable without a constant state is returned as the same shared instance.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public void initialize() {
        // Only bitmap and GIF drawables are prepared, and a GIF uses its first frame; any other
        // drawable type is left as it is.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapDrawable.getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.getFirstFrame().prepareToDraw();
        }
    }


}
