package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;

public interface ResourceRequestListener<R> {
  /**
   * e may be null, so failure handling must not depend on an exception.
   */
  boolean onLoadFailed(@Nullable GlideException e, Object model,
      ImageTarget<R> target, boolean isFirstResource);

  boolean onResourceReady(R resource, Object model,
      ImageTarget<R> target, DataSource2 dataSource, boolean isFirstResource);
}
