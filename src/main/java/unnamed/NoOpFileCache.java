/*
 * FileCache2 that keeps nothing: load always returns null, and store and clear do nothing.
 */
package unnamed;

import java.io.File;

public class NoOpFileCache implements FileCache2 {
   @Override
   public File load(DigestUpdatable key) {
      return null;
   }

   @Override
   public void store(DigestUpdatable key, FileCache2.CacheMetadata metadata) {
   }

   @Override
   public void clear() {
   }
}
