/*
 * A MediaChannel that can also supply a ByteBuffer paired with an Integer.
 */
package unnamed;

import java.nio.ByteBuffer;

import kotlin.Pair;

public interface BufferProvider extends MediaChannel {

  Pair<ByteBuffer, Integer> buffer();

}
