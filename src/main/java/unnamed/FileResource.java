/*
 * Wraps a non-null File as a Glide Resource that reports the file's own class, counts as size 1,
 * and has nothing to release on recycle.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import java.io.File;
import java.util.Objects;

public class FileResource implements Resource {
  public final Object file;

  public FileResource(File file) {
    this.file = Objects.requireNonNull(file, "Argument must not be null");
  }

  @Override
  public Class getResourceClass() {
    return file.getClass();
  }

  @Override
  public final Object get() {
    return file;
  }

  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
