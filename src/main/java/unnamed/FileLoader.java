package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple model loader for loading data for a file.
 *
 * @param <Data> The type of data that will be obtained for the given file (
 *               {@link InputStream}, {@link android.os.ParcelFileDescriptor}).
 */
public class FileLoader<Data> implements ModelLoader<File, Data> {

  /**
   * Opens an arbitrary data type from a file.
   * @param <Data> The type of data that will be loaded from the file (
   *               {@link InputStream}, {@link ParcelFileDescriptor}, etc).
   */
  public interface FileOpener<Data> {
    /**
     * Opens the data for the given file.
     *
     * @param file The file to open.
     */
    Data open(File file) throws FileNotFoundException;

    /**
     * Closes the data for a given file.
     * @param data The data opened for the given file.
     */
    void close3(Data data) throws IOException;

    /**
     * Returns the type of data that will be opened for a given file.
     */
    Class<Data> getDataClass();
  }

  public final FileOpener<Data> fileOpener;

  @SuppressWarnings("WeakerAccess")
  public FileLoader(FileOpener<Data> fileOpener) {
    this.fileOpener = fileOpener;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull File model, int width, int height,
      @NonNull Options options) {
    return new LoadData<>(new ObjectKey(model), new FileFetcher<>(model, fileOpener));
  }

  @Override
  public boolean canHandle(@NonNull File model) {
    // Handles all files.
    return true;
  }

  /**
   * Opens the file only when loadData runs and keeps the result so cleanup can close it later.
   */
  public static final class FileFetcher<Data> implements DataFetcher<Data> {
    public final File file;
    public final FileOpener<Data> opener;
    public Data data;

    @SuppressWarnings("WeakerAccess")
    public FileFetcher(File file, FileOpener<Data> opener) {
      this.file = file;
      this.opener = opener;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
      try {
        // Stored before the callback so cleanup can close it even when the callback throws.
        data = opener.open(file);
        callback.onDataReady(data);
      } catch (FileNotFoundException e) {
        // Only FileNotFoundException is reported as a failure; any other exception from open or
        // the callback propagates to the caller.
        callback.onLoadFailed(e);
      }
    }

    @Override
    public void cleanup() {
      // Null when loadData never ran or the first open failed. data is not cleared after closing,
      // so a later cleanup passes it to close3 again.
      if (data != null) {
        try {
          opener.close3(data);
        } catch (IOException e) {
          // Ignored.
        }
      }
    }

    /**
     * Opening is one blocking call with no cancellation point to act on.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    @NonNull
    public Class<Data> getDataClass() {
      return opener.getDataClass();
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  /**
   * Base factory for loaders that open data from Files.
   */
  public static class FileFactory<Data> implements ModelLoaderFactory<File, Data> {
    public final FileOpener<Data> opener;

    public FileFactory(FileOpener<Data> opener) {
      this.opener = opener;
    }

    @NonNull
    @Override
    public final ModelLoader<File, Data> build(@NonNull ModelLoaderRegistry2 multiFactory) {
      return new FileLoader<>(opener);
    }
  }

  /**
   * Factory for loading {@link ParcelFileDescriptor}s from Files.
   */
  public static class ParcelFileDescriptorFactory extends FileFactory<ParcelFileDescriptor> {
    public ParcelFileDescriptorFactory() {
      super(new FileOpener<ParcelFileDescriptor>() {
        @Override
        public ParcelFileDescriptor open(File file) throws FileNotFoundException {
          // Read-only; a file that cannot be opened raises FileNotFoundException, which loadData
          // turns into onLoadFailed.
          return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public void close3(ParcelFileDescriptor data) throws IOException {
          data.close();
        }

        @Override
        public Class<ParcelFileDescriptor> getDataClass() {
          return ParcelFileDescriptor.class;
        }
      });
    }
  }

  /**
   * Factory for loading {@link InputStream}s from Files.
   */
  public static class FileInputStreamFactory extends FileFactory<InputStream> {
    public FileInputStreamFactory() {
      super(new FileOpener<InputStream>() {
        @Override
        public InputStream open(File file) throws FileNotFoundException {
          // Missing, unreadable or directory paths throw FileNotFoundException here.
          return new FileInputStream(file);
        }

        @Override
        public void close3(InputStream data) throws IOException {
          data.close();
        }

        @Override
        public Class<InputStream> getDataClass() {
          return InputStream.class;
        }
      });
    }
  }
}
