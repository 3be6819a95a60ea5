/*
 * Caps how many bytes can be read or skipped after mark(readLimit) at readLimit, until reset().
 * Without a mark, or after reset, all calls pass straight through. Each reading method asks
 * allowedBytes how much it may take. Then consumeLimit subtracts what the wrapped stream actually
 * returned.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteLimitInputStream extends FilterInputStream {

  // Bytes still allowed after mark(); Integer.MIN_VALUE means no limit is set.
  public int remaining = Integer.MIN_VALUE;

  public ByteLimitInputStream(@NonNull InputStream in) {
    super(in);
  }

  /**
   * Returns -1 once the limit is used up, the request unchanged when no limit is set or it fits,
   * else the remaining count. For example, remaining 10 and a request of 25 gives 10.
   */
  public final long allowedBytes(long requestedReadAmount) {
    if (remaining == 0) {
      return -1;
    }

    if (remaining == Integer.MIN_VALUE ||
        requestedReadAmount <= remaining) {
      return requestedReadAmount;
    }

    return remaining;
  }

  @Override
  public int available() throws IOException {
    if (remaining == Integer.MIN_VALUE) {
      return super.available();
    }

    // Never reports more bytes than the limit still allows.
    return Math.min(remaining, super.available());
  }

  public final void consumeLimit(long consumedAmount) {
    // A result of -1 from the wrapped stream means end of stream, so it consumes nothing.
    if (remaining == Integer.MIN_VALUE || consumedAmount == -1) {
      return;
    }

    remaining = (int) (remaining - consumedAmount);
  }

  @Override
  public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    // A new mark replaces any earlier limit with a fresh budget of readLimit bytes.
    remaining = readLimit;
  }

  @Override
  public int read() throws IOException {
    if (allowedBytes(1) == -1) {
      return -1;
    }

    int res = super.read();
    consumeLimit(1);
    return res;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // Clearing the limit makes reads after reset unbounded until the next mark.
    remaining = Integer.MIN_VALUE;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long allowedToSkip = allowedBytes(byteCount);
    if (allowedToSkip == -1) {
      // An exhausted limit makes skip report 0 bytes skipped, not -1.
      return 0;
    }

    long res = super.skip(allowedToSkip);
    consumeLimit(res);
    return res;
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // allowedBytes never returns more than byteCount, which is an int, so the cast keeps the
    // value.
    int allowedToRead = (int) allowedBytes(byteCount);
    if (allowedToRead == -1) {
      return -1;
    }

    int res = super.read(buffer, byteOffset, allowedToRead);
    consumeLimit(res);
    return res;
  }
}
