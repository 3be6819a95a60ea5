/*
 * Exposes a non-null byte array as a Glide Resource whose size is the array length; recycle does
 * nothing, so the array is never handed back to a pool.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

/**
 * A simple byte[] resource that has no pool.
 */
public class BytesResource implements Resource<byte[]> {
  public final byte[] bytes;

  public BytesResource(byte[] bytes) {
    this.bytes = Objects.requireNonNull(bytes, "Argument must not be null");
  }

  @NonNull
  @Override
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override
  @NonNull
  public byte[] get() {
    return bytes;
  }

  @Override
  public int getSize() {
    return bytes.length;
  }

  @Override
  public void recycle() {
    // nothing to release
  }
}
