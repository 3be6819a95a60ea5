/*
 * Turns an in-memory byte array into a Glide data type through a pluggable converter. The loader
 * accepts every array and pairs it with a cache key built from the array and a fetcher that runs
 * the converter inside loadData. The two factories supply converters that wrap the array as an
 * InputStream or a ByteBuffer.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

  public interface ByteArrayConverter<Data> {

    Data convert(byte[] model);

    Class<Data> getDataClass();
  }

  public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
    public final ByteArrayConverter<Data> converter;
    public final byte[] data;

    public ByteArrayFetcher(byte[] data, ByteArrayConverter<Data> converter) {
      this.data = data;
      this.converter = converter;
    }

    @Override
    @NonNull
    public Class<Data> getDataClass() {
      return converter.getDataClass();
    }

    /**
     * The shown converters only wrap the array, so there is no handle to close here.
     */
    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public void loadData(@NonNull Priority priority,
        @NonNull DataCallback<? super Data> callback) {
      // The converted data is delivered synchronously on the calling thread with no failure path;
      // an exception thrown by the converter propagates out of loadData instead of reaching
      // onLoadFailed.
      callback.onDataReady(converter.convert(data));
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
      // The bytes are already in memory, so the fetch is reported as a local source.
      return DataSource.LOCAL;
    }
  }

  public final ByteArrayConverter<Data> converter;

  public ByteArrayLoader(ByteArrayConverter<Data> converter) {
    this.converter = converter;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull byte[] model, int width,
      int height, @NonNull Options options) {
    return new LoadData<>(new ObjectKey(model), new ByteArrayFetcher<>(model, converter));
  }

  @Override
  public boolean canHandle(@NonNull byte[] model) {
    // Every array is accepted, including an empty one.
    return true;
  }

  /**
   * Factory for loading {@link InputStream}s from byte[]s.
   */
  public static class InputStreamFactory implements ModelLoaderFactory<byte[], InputStream> {
    @Override
    @NonNull
    public ModelLoader<byte[], InputStream> build(@NonNull ModelLoaderRegistry2 multiFactory) {
      return new ByteArrayLoader<>(new ByteArrayConverter<InputStream>() {
        @Override
        public InputStream convert(byte[] model) {
          // ByteArrayInputStream reads the array in place without copying, so later changes to the
          // array show through the stream.
          return new ByteArrayInputStream(model);
        }

        @Override
        public Class<InputStream> getDataClass() {
          return InputStream.class;
        }
      });
    }
  }

  /**
   * Factory for loading {@link ByteBuffer}s from byte[]s.
   */
  public static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
    @NonNull
    @Override
    public ModelLoader<byte[], ByteBuffer> build(@NonNull ModelLoaderRegistry2 multiFactory) {
      return new ByteArrayLoader<>(new ByteArrayConverter<ByteBuffer>() {

        @Override
        public ByteBuffer convert(byte[] model) {
          // The buffer shares the array: a 10-byte array gives position 0, limit 10 and
          // remaining() 10.
          return ByteBuffer.wrap(model);
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
          return ByteBuffer.class;
        }
      });
    }
  }
}
