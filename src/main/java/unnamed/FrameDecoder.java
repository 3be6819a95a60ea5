/*
 * Contract for stepping through an animated image: advance moves the current index, and
 * getNextFrame renders a bitmap or returns null.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface FrameDecoder {
  interface Listener {
  }

  int getWidth();

  int getHeight();

  int getCurrentFrameIndex();

  void clear();

  @NonNull
  ByteBuffer getData();

  void advance();

  @Nullable
  Bitmap getNextFrame();

  int getFrameCount();
}
