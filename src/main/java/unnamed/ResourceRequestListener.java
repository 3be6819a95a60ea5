/*
 * Glide request listener that restates RequestListener's two callbacks. In Glide, returning true
 * from either one means the event is handled and the target is not updated.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface ResourceRequestListener<R> extends RequestListener<R> {
  boolean onLoadFailed(@Nullable GlideException e, Object model,
      Target<R> target, boolean isFirstResource);

  boolean onResourceReady(R resource, Object model,
      Target<R> target, DataSource dataSource, boolean isFirstResource);
}
