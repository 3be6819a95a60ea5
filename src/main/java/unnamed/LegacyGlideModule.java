/*
 * Deprecated callback through which a module registers its components with Glide's Registry, given
 * the context and the Glide instance.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyGlideModule {
  void registerComponents(@NonNull Context context, @NonNull Glide glide,
                          @NonNull Registry registry);
}
