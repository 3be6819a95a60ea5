/*
 * Loads an Android resource from its integer id as a Drawable, InputStream or AssetFileDescriptor.
 * Each factory class both creates a ResourceLoader2 and serves as the ResourceOpener it receives,
 * so the loader stays generic and leaves opening and releasing to its opener. The loader builds
 * one ResourceFetcher per request, which opens the resource in f and releases it through the same
 * opener in b.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads Android resources by their integer IDs.
 */
public final class ResourceLoader2<DataT> implements f24<Integer, DataT> {
  public final Context context;
  public final ResourceOpener<DataT> resourceOpener;

  public ResourceLoader2(Context context, ResourceOpener<DataT> resourceOpener) {
    // Stores the application context, not the given one, so the loader's lifetime is not tied to
    // the caller's context.
    this.context = context.getApplicationContext();
    this.resourceOpener = resourceOpener;
  }

  /**
   * Accepts every Integer, so any id is handed to this loader.
   */
  @Override
  public boolean a(@NonNull Integer model) {
    return true;
  }

  /**
   * A theme found in the options both supplies the Resources and is passed on to the opener;
   * without one, the application context's Resources are used. The fetcher receives the model
   * unboxed to an int.
   */
  @Override
  public f24.a<DataT> b(@NonNull Integer model, int width, int height, @NonNull tg4 options) {
    @Nullable Resources.Theme theme = options.c(d55.b);
    Resources resources = theme != null ? theme.getResources() : context.getResources();
    return new f24.a<>(new n84(model), new ResourceFetcher<>(theme, resources, resourceOpener, model));
  }

  /**
   * Opens a single resource through a {@link ResourceOpener} and releases it on cleanup.
   */
  public static final class ResourceFetcher<DataT> implements z41<DataT> {
    @Nullable
    public final Resources.Theme theme;
    public final Resources resources;
    public final ResourceOpener<DataT> opener;
    public final int resourceId;
    /**
     * Set by f and read by b; it stays null if opening failed, so b then releases nothing.
     */
    @Nullable
    public DataT data;

    public ResourceFetcher(@Nullable Resources.Theme theme, Resources resources, ResourceOpener<DataT> opener, int resourceId) {
      this.theme = theme;
      this.resources = resources;
      this.opener = opener;
      this.resourceId = resourceId;
    }

    /**
     * Opens the resource on the calling thread and passes it to callback.d; a missing resource
     * goes to callback.e, while other runtime exceptions from the opener propagate.
     */
    @Override
    public void f(@NonNull ku4 priority, @NonNull z41.a<? super DataT> callback) {
      try {
        data = opener.openResource(theme, resources, resourceId);
        callback.d(data);
      } catch (Resources.NotFoundException e) {
        callback.e(e);
      }
    }

    /**
     * Releases what f opened; an IOException from closing is dropped.
     */
    @Override
    public void b() {
      if (data != null) {
        try {
          opener.cleanup(data);
        } catch (IOException e) {
          // Ignored.
        }
      }
    }

    /**
     * Opening finishes inside f, so nothing is in progress to stop.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    @NonNull
    public Class<DataT> a() {
      return opener.getDataClass();
    }

    @Override
    @NonNull
    public q51 c() {
      return q51.LOCAL;
    }
  }

  /** A Factory for loading {@link AssetFileDescriptor}s from Integer resource IDs. */
  public static final class AssetFileDescriptorFactory
      implements g24<Integer, AssetFileDescriptor>, ResourceOpener<AssetFileDescriptor> {
    public final Context context;

    public AssetFileDescriptorFactory(Context context) {
      this.context = context;
    }

    @Override
    @NonNull
    public f24<Integer, AssetFileDescriptor> d(
        @NonNull o44 multiFactory) {
      return new ResourceLoader2<>(context, this);
    }

    @Override
    public Class<AssetFileDescriptor> getDataClass() {
      return AssetFileDescriptor.class;
    }

    @Override
    public void cleanup(AssetFileDescriptor data) throws IOException {
      data.close();
    }

    /**
     * The theme is not used; cleanup closes the descriptor later.
     */
    @Override
    public AssetFileDescriptor openResource(@Nullable Resources.Theme theme, Resources resources, int resourceId) {
      return resources.openRawResourceFd(resourceId);
    }
  }

  /** A Factory for loading {@link Drawable}s from Integer resource IDs. */
  public static final class DrawableFactory implements g24<Integer, Drawable>, ResourceOpener<Drawable> {
    public final Context context;

    public DrawableFactory(Context context) {
      this.context = context;
    }

    @Override
    @NonNull
    public f24<Integer, Drawable> d(
        @NonNull o44 multiFactory) {
      return new ResourceLoader2<>(context, this);
    }

    @Override
    public Class<Drawable> getDataClass() {
      return Drawable.class;
    }

    @Override
    public void cleanup(Drawable data) {
      // Do nothing.
    }

    /**
     * Unlike the other openers, this one uses the theme and the factory's own context rather than
     * the Resources argument.
     */
    @Override
    public Drawable openResource(@Nullable Resources.Theme theme, Resources resources, int resourceId) {
      return nm1.a(context, context, resourceId, theme);
    }
  }

  /** A Factory for loading {@link InputStream}s from Integer resource IDs. */
  public static final class InputStreamFactory implements g24<Integer, InputStream>, ResourceOpener<InputStream> {
    public final Context context;

    public InputStreamFactory(Context context) {
      this.context = context;
    }

    @Override
    @NonNull
    public f24<Integer, InputStream> d(
        @NonNull o44 multiFactory) {
      return new ResourceLoader2<>(context, this);
    }

    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }

    @Override
    public void cleanup(InputStream data) throws IOException {
      data.close();
    }

    @Override
    public InputStream openResource(@Nullable Resources.Theme theme, Resources resources, int resourceId) {
      // The theme is not used; cleanup closes the stream later.
      return resources.openRawResource(resourceId);
    }
  }

  /**
   * Each factory implements it: getDataClass names the type the fetcher reports, openResource
   * produces it and cleanup releases it after use.
   */
  public interface ResourceOpener<DataT> {
    Class<DataT> getDataClass();

    void cleanup(DataT data) throws IOException;

    DataT openResource(@Nullable Resources.Theme theme, Resources resources, int resourceId);
  }
}
