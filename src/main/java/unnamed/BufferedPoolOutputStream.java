/*
 * Collects written bytes in an array borrowed from a Glide ArrayPool and passes them to the
 * wrapped stream in array-sized chunks. Writes fill the array and push it out whenever it is full.
 * flush pushes any partial contents, then flushes the wrapped stream. close flushes, closes the
 * wrapped stream and gives the array back to the pool.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A basic {@link java.io.OutputStream} that writes to an internal byte array before flushing the contents to a wrapped stream.
 */
public final class BufferedPoolOutputStream extends OutputStream {
  @NonNull
  public final OutputStream out;
  public ArrayPool pool;
  public byte[] buffer;
  public int position;

  /**
   * Constructor.
   * @param out The OutputStream to wrap.
   * @param pool The ArrayPool to use to obtain the internal byte array.
   */
  public BufferedPoolOutputStream(@NonNull OutputStream out, @NonNull ArrayPool pool) {
    this.out = out;
    this.pool = pool;
    // ArrayPool may hand back an array longer than requested, so every check uses buffer.length
    // rather than 65536.
    buffer = pool.get(65536, byte[].class);
  }

  @Override
  public void close() throws IOException {
    try {
      flush();
    } finally {
      out.close();
    }

    if (buffer != null) {
      pool.put(buffer);
      // Clearing the field keeps a second close from putting the same array into the pool twice.
      buffer = null;
    }
  }

  @Override
  public void flush() throws IOException {
    if (position > 0) {
      out.write(buffer, 0, position);
      position = 0;
    }

    out.flush();
  }

  @Override
  public void write(int oneByte) throws IOException {
    buffer[position++] = (byte) oneByte;
    if (position == buffer.length && position > 0) {
      out.write(buffer, 0 , position);
      position = 0;
    }
  }

  @Override
  public void write(@NonNull byte[] buffer) throws IOException {
    write(buffer, 0, buffer.length);
  }

  @Override
  public void write(@NonNull byte[] buffer, int offset, int count) throws IOException {
    int currentOffset = 0;
    do {
      int startIndex = offset + currentOffset;
      int remaining = count - currentOffset;

      // When nothing is buffered and the rest fills at least one whole array, it goes straight to
      // out. With a 65536 array, position 0 and count 100000, that is one write of 100000 bytes
      // and no copying.
      if (position == 0 && remaining >= this.buffer.length) {
        out.write(buffer, startIndex, remaining);
        return;
      }

      int writeSize = Math.min(remaining, this.buffer.length - position);
      System.arraycopy(buffer, startIndex, this.buffer, position, writeSize);
      position += writeSize;
      currentOffset += writeSize;

      if (position == this.buffer.length && position > 0) {
        out.write(this.buffer, 0, position);
        position = 0;
      }
    } while (currentOffset < count);
  }
}
