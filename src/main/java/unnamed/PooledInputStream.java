/*
 * InputStream wrapper that delegates every call to a wrapped stream. Before rethrowing, it records
 * the last IOException thrown by read or skip, so the caller can inspect it afterwards. release
 * clears both fields and returns the wrapper to a shared static pool, with access synchronized on
 * the pool.
 */
package unnamed;

import com.bumptech.glide.util.Util;
import androidx.annotation.GuardedBy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class PooledInputStream extends InputStream {
  @GuardedBy("POOL")
  public static final Queue<PooledInputStream> POOL;
  public InputStream stream;
  public IOException exception;

  static {
    POOL = Util.createQueue(0);
  }

  public int available() throws IOException {
    return stream.available();
  }

  public void close() throws IOException {
    stream.close();
  }

  public void mark(int readlimit) {
    stream.mark(readlimit);
  }

  public boolean markSupported() {
    return stream.markSupported();
  }

  public int read() throws IOException {
    try {
      return stream.read();
    } catch (IOException e) {
      this.exception = e;
      throw e;
    }
  }

  /**
   * After release there is no stream, so any further call throws NullPointerException until a new
   * stream is assigned.
   */
  public void release() {
    exception = null;
    stream = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  public synchronized void reset() throws IOException {
    stream.reset();
  }

  public long skip(long n) throws IOException {
    try {
      return stream.skip(n);
    } catch (IOException e) {
      this.exception = e;
      throw e;
    }
  }

  public int read(byte[] buffer) throws IOException {
    try {
      return stream.read(buffer);
    } catch (IOException e) {
      this.exception = e;
      throw e;
    }
  }

  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    try {
      return stream.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      this.exception = e;
      throw e;
    }
  }
}
