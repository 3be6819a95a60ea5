package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream opener for assets.
 */
public class AssetInputStreamLoader extends AssetLoader {
  public AssetInputStreamLoader(AssetManager manager, String assetPath) {
    super(manager, assetPath);
  }

  @Override
  @NonNull
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  /**
   * The object given is the stream returned by loadFromAssets, so the cast holds.
   */
  @Override
  public void consume(Object inputStream) throws IOException {
    ((InputStream) inputStream).close();
  }

  @Override
  public Object loadFromAssets(AssetManager assetManager, String assetPath)
      throws IOException {
    // Each call opens a new stream, which must be closed through consume.
    return assetManager.open(assetPath);
  }
}
