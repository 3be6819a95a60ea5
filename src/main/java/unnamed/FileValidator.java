/*
 * Contract that decides whether a file is valid for the given data and options.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileValidator<T> {
  boolean isValid(@NonNull T data, @NonNull File file, @NonNull Options options);
}
